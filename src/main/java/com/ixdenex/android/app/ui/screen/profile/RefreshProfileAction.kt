/*
 * Delegates to the fragment's view-model following-action handler on each invocation.
 */
package com.ixdenex.android.app.ui.screen.profile

internal class RefreshProfileAction(private val fragment: UserProfileFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.handleUserFollowingAction()
    }
}
