package com.ixdenex.android.app.ui.screen.selectclips

import com.ixdenex.android.app.model.helper.PermissionRequester2
import com.ixdenex.android.domain.usecase.media.MediaLoader

/**
 * Builds an AlbumViewModel from a caller-supplied permission handler and media loader.
 */
interface AlbumViewModelFactory {
    fun create(permissionHandler: PermissionRequester2, getMedia: MediaLoader): AlbumViewModel
}
