/*
 * A callback that may request a permission through UserMusicViewModel and then clears the
 * UserMusicItem event state.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import android.os.Build
import com.ixdenex.android.app.ui.common.compose.EventState
import com.ixdenex.android.app.ui.screen.selectmusic.local.UserMusicItem
import com.ixdenex.android.app.ui.screen.selectmusic.local.UserMusicViewModel

private class UserMusicPermissionAction(
    private val viewModel: UserMusicViewModel,
    private val eventState: EventState<UserMusicItem>
) : () -> Unit {
    override fun invoke() {
        runWithPermissionCheck()
    }

    fun runWithPermissionCheck() {
        // Only below API 33 (TIRAMISU) is the permission requested; on 33 and above this step is
        // skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            viewModel.requestPermission()
        }
        // Runs on every API level, after any permission request.
        eventState.clear()
    }
}
