/*
 * Maps a progress value to the fragment's indicator: null hides it, and a number such as 40 is
 * shown.
 */
package com.ixdenex.android.app.ui.screen.editor.export

class ProgressUpdateHandler(private val fragment: RevampExportIxdenexFragment) {
    fun handle(progress: Int?) {
        if (progress == null) {
            fragment.dismissProgress()
        } else {
            fragment.showProgress(progress)
        }
    }
}
