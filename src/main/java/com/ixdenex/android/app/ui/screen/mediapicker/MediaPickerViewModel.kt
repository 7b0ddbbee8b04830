/*
 * Loads the device's local media buckets away from the main thread and gives them to the UI as
 * LiveData, backed by one state flow.
 */
package com.ixdenex.android.app.ui.screen.mediapicker

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.domain.entity.media.MediaBucket
import com.ixdenex.android.domain.usecase.media.MediaBucketProvider
import com.ixdenex.android.mvvm.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatchers.DispatcherProvider
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MediaPickerViewModel @Inject constructor(
    private val getMediaBuckets: MediaBucketProvider,
    private val dispatcher: DispatcherProvider
) : BaseViewModel<Unit>() {

    /**
     * Starts as an empty list, so observers see an empty result until the first load finishes.
     */
    private val bucketsState: MutableStateFlow<List<MediaBucket>> = MutableStateFlow(listOf())

    fun getBucketLiveData(): LiveData<List<MediaBucket>> {
        return bucketsState.asLiveData()
    }

    /**
     * Runs the provider on the IO dispatcher and publishes its list. The returned Job lets the
     * caller wait for the load or cancel it.
     */
    fun loadLocalMediaBucket(): Job {
        return viewModelScope.launch(dispatcher.io()) {
            getMediaBuckets.loadBuckets(localOnly = true).run {
                bucketsState.emit(this)
            }
        }
    }
}
