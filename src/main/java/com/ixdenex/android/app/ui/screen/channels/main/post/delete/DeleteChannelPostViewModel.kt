/*
 * Runs a channel-post deletion for a fixed channel and post id and reports its progress to the
 * screen as one-time events. deletePost launches on the IO dispatcher and posts Loading before
 * calling the use case. It then broadcasts the id returned by the use case through
 * ChannelPostDeleteLiveData and posts Success carrying the original post id. If the use case
 * throws a BaseDomainException, an Error event with that exception's code is posted instead.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.delete

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import deletion.ChannelPostDeleteLiveData
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.GetChannelPostIdUseCase
import dispatchers.DispatcherProvider
import app.event2.OneTimeEvent
import app.event2.postEvent
import kotlinx.coroutines.launch
import logging.Logger

class DeleteChannelPostViewModel(
    private val channelId: String,
    private val postId: String,
    private val deleteChannelPost: GetChannelPostIdUseCase,
    private val dispatcherProvider: DispatcherProvider
) : ViewModel() {

    sealed class DeletePostEvent {
        object Loading : DeletePostEvent()
        data class Success(val postId: String) : DeletePostEvent()
        data class Error(val errorCode: Int) : DeletePostEvent()
    }

    /**
     * Mutable only inside the view model; the screen gets it read-only through getEvents.
     */
    private val events = MutableLiveData<OneTimeEvent<DeletePostEvent>>()

    fun getEvents(): LiveData<OneTimeEvent<DeletePostEvent>> {
        return events
    }

    /**
     * Each call launches its own coroutine and request.
     */
    fun deletePost() {
        viewModelScope.launch(dispatcherProvider.io()) {
            events.postEvent(DeletePostEvent.Loading)
            try {
                val deletedId = deleteChannelPost.getPostIdentifier(channelId, postId)
                ChannelPostDeleteLiveData.postEvent(deletedId)
                events.postEvent(DeletePostEvent.Success(postId = postId))
            } catch (e: BaseDomainException) {
                Logger.error(e.cause)
                events.postEvent(DeletePostEvent.Error(errorCode = e.code))
            }
        }
    }
}
