package com.ixdenex.android.app.data.editor.asv

import android.view.TextureView
import android.view.View
import com.aliyun.svideosdk.editor.AliyunPasterManager
import com.ixdenex.android.app.util.Dimension
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Applies the texture view's size to the editor and its paster manager,
 * stores the project file and resumes with it.
 */

private class PreviewSetupRunnable(
    private val view: View,
    private val editor: ASVEditor,
    private val textureView: TextureView,
    private val file: File,
    private val continuation: Continuation<File>,
) : Runnable {
    override fun run() {
        with(editor) {
            // The size is read when this runs, not when it is built; before layout the view
            // reports 0 by 0.
            setDisplayDimension(Dimension(textureView.width, textureView.height))
            pasterManager?.setDisplaySize(textureView.width, textureView.height)
            projectJsonFile = file
            // Resuming the same continuation twice throws, so this must run only once.
            continuation.resume(projectJsonFile)
        }
    }
}
