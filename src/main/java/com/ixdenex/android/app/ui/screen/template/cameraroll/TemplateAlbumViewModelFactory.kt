/*
 * Dagger assisted factory that builds a TemplateAlbumViewModel, taking the permission requester
 * and media loader from the caller at runtime.
 */
package com.ixdenex.android.app.ui.screen.template.cameraroll

import com.ixdenex.android.app.model.helper.PermissionRequester2
import com.ixdenex.android.domain.usecase.media.MediaLoader
import dagger.assisted.AssistedFactory

@AssistedFactory
interface TemplateAlbumViewModelFactory {

    fun create(
        permissionHandler: PermissionRequester2,
        getMedia: MediaLoader
    ): TemplateAlbumViewModel
}
