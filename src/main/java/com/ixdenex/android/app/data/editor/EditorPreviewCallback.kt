/*
 * Preview callback for the Aliyun editor SDK that logs error codes, forwards playback progress in
 * seconds to the editor listener, and runs the supplied end callback when playback ends.
 */
package com.ixdenex.android.app.data.editor

import com.aliyun.svideosdk.editor.EditorCallBack
import kotlinx.coroutines.Job

class EditorPreviewCallback(
    private val endCallback: () -> Job,
    private val editor: ASVFullScreenEditor,
) :
    EditorCallBack() {

    override fun onError(code: Int) {
        timber.log.Timber.Forest.e("editor error: $code")
    }

    override fun onPlayProgress(currentMs: Long, position: Long) {
        // Integer division truncates, so 2500 ms is reported as 2.
        editor.listener?.onPlayProgress(currentMs / 1000, position / 1000)
    }

    override fun onTextureRender(i: Int, i2: Int, i3: Int): Int {
        return i
    }

    override fun onCustomRender(i: Int, i2: Int, i3: Int): Int {
        return i
    }

    override fun onEnd(status: Int) {
        endCallback()
    }

    override fun onDataReady() {

    }
}
