/*
 * Dagger implements this to build an AlbumViewModel from a permission requester and a media loader
 * that the caller passes in.
 */
package com.ixdenex.android.app.ui.screen.selectclips

import com.ixdenex.android.app.model.helper.PermissionRequester2
import com.ixdenex.android.domain.usecase.media.MediaLoader
import dagger.assisted.AssistedFactory

@AssistedFactory
interface AlbumViewModelFactory {
    fun create(permissionHandler: PermissionRequester2, getMedia: MediaLoader): AlbumViewModel
}
