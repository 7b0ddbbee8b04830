/*
 * Result of uploading interests: plain success, or a failure carrying its throwable.
 */
package com.ixdenex.android.app.ui.screen.social.interest

sealed class InterestsUploadState {
    object Success : InterestsUploadState()
    data class FailedUpload(val throwable: Throwable) : InterestsUploadState()
}
