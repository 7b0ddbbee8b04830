/*
 * On playback end, launches on the main dispatcher to replay the preview and then report the end
 * to the listener.
 */
package com.ixdenex.android.app.data.editor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlayEndAction(
    private val editor: ASVFullScreenEditor
) : () -> Job {

    override fun invoke(): Job {
        return editor.scope.launch(Dispatchers.Main) {
            editor.asvEditor.replay()
            editor.listener?.onPreviewEnded()
        }
    }
}
