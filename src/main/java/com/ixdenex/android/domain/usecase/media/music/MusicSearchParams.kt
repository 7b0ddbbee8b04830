package com.ixdenex.android.domain.usecase.media.music

/**
 * The music search input under the name its loader and view model use; the same type as SearchParams.
 */
typealias MusicSearchParams = SearchParams
