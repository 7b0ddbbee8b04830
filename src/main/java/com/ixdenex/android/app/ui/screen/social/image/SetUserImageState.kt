/*
 * Lists the one-off outcomes the set-user-image screen reacts to; an upload failure carries its
 * cause.
 */
package com.ixdenex.android.app.ui.screen.social.image

sealed class SetUserImageState {
    object Uploading : SetUserImageState()
    object Success : SetUserImageState()
    object Skipped : SetUserImageState()
    data class FailedToUpload(val error: Throwable) : SetUserImageState()
    object InvalidImage : SetUserImageState()
}
