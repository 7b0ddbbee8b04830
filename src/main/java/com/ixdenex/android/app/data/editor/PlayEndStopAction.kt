/*
 * On playback end, launches on the main dispatcher and only tells the listener the preview
 * stopped, with no replay.
 */
package com.ixdenex.android.app.data.editor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlayEndStopAction(
    private val editor: ASVFullScreenEditor
) : () -> Job {

    override fun invoke(): Job {
        return editor.scope.launch(Dispatchers.Main) {
            editor.listener?.onPreviewStopped()
        }
    }
}
