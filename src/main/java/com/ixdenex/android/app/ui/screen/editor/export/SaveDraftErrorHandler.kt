package com.ixdenex.android.app.ui.screen.editor.export

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SaveDraftErrorHandler(private val fragment: RevampExportIxdenexFragment) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        onSaveDraftError(p1)
    }

    /**
     * When the save succeeded, shows the saved-draft message and closes the activity on the main thread.
     */
    private fun onSaveDraftError(throwable: Throwable?): Unit {
        if (throwable != null) return
        // Runs on Main because the completion touches the UI and finishes the activity; cancelled
        // if the fragment's lifecycle ends first.
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            SaveDraftCompletion(fragment).run()
        }
    }

}
