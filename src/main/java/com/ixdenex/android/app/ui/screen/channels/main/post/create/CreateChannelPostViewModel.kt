/*
 * Runs one post-creation request per call and reports its progress as one-time UiState events. The
 * activity observes these events: Loading first, then either Success carrying the created post or
 * Error carrying a domain error code. On success, the post is also published to the shared
 * PostCreatedSignal.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.create

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.domain.entity.social.channels.ChannelPost
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.CreateChannelPostUseCase
import app.event2.OneTimeEvent
import app.event2.postEvent
import kotlinx.coroutines.launch
import logging.Logger

class CreateChannelPostViewModel(
    private val channelId: String,
    private val createChannelPostUseCase: CreateChannelPostUseCase
) : ViewModel() {
    sealed class UiState {
        object Loading : UiState()
        data class Success(val channelPost: ChannelPost) : UiState()
        data class Error(val errorCode: Int) : UiState()
    }

    private val _postState = MutableLiveData<OneTimeEvent<UiState>>()
    val postState: LiveData<OneTimeEvent<UiState>> = _postState

    fun createNewPost(text: String) {
        viewModelScope.launch {
            // Loading is posted before the request so the screen locks its input while the call
            // runs.
            _postState.postEvent(UiState.Loading)
            try {
                val task = createChannelPostUseCase
                    .createChannelPost(channelId, text)
                // Publishes the new post to the app-wide signal before this screen's own Success,
                // which makes the activity finish.
                PostCreatedSignal.postEvent(task)
                _postState.postEvent(UiState.Success(task))
            } catch (e: BaseDomainException) {
                Logger.error(e.cause)
                _postState.postEvent(UiState.Error(e.code))
            }
        }
    }
}
