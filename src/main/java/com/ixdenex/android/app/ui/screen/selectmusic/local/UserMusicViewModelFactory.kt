/*
 * Dagger assisted factory: create takes the permission requester and locale at runtime, and Dagger
 * generates the implementation.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.local

import com.ixdenex.android.app.model.helper.PermissionRequester2
import dagger.assisted.AssistedFactory
import java.util.Locale

@AssistedFactory
interface UserMusicViewModelFactory {
    fun create(permissionHandler: PermissionRequester2, locale: Locale): UserMusicViewModel
}
