/*
 * Single shared progress value for uploads. setProgress may be called from any thread; values
 * reach observers on the main thread, and a value replaced before delivery is skipped.
 */
package com.ixdenex.android.app.work.ixdenex

import androidx.lifecycle.LiveData

class UploadProgressLiveData private constructor(): LiveData<Int>() {
    companion object {
        @JvmField
        val ixdenexUploadLiveData = UploadProgressLiveData()
    }

    /**
     * Exposes the protected postValue
     */
    fun setProgress(progress: Int) {
        postValue(progress)
    }
}
