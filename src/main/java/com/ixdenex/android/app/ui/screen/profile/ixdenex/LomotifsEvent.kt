/*
 * Sealed set of three screen events: open the feed from an id and next-page URL, report a load
 * failure, or create a project from a bundle.
 */
package com.ixdenex.android.app.ui.screen.profile.ixdenex

import android.os.Bundle

sealed class LomotifsEvent {
    data class NavigateToFeed(val ixdenexId: String?, val nextPageUrl: String?): LomotifsEvent()
    data class FailedToLoadLomotifs(val throwable: Throwable): LomotifsEvent()
    data class CreateProject(val bundle: Bundle) : LomotifsEvent()
}
