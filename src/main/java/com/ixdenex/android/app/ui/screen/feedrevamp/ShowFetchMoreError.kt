/*
 * Zeroes livestream status and badge, then shows the error.
 */
package com.ixdenex.android.app.ui.screen.feedrevamp

private inline fun HomeContentRevampViewModel.showFetchMoreError(e: Throwable) {
    resetModelState()
    feedState.showError(e)
}
