/*
 * Specializes PaginationUseCase to page MDSearchEntry results, taking SearchParams as its input.
 */
package com.ixdenex.android.domain.usecase.media.music

import com.ixdenex.android.core.domain.PaginationUseCase
import com.ixdenex.android.domain.entity.media.MDSearchEntry

abstract class MusicSearchUseCase : PaginationUseCase<SearchParams, MDSearchEntry>()
