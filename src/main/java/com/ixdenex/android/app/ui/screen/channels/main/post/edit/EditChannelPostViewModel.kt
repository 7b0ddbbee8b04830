/*
 * Performs the edit of one fixed post in one channel and reports progress as one-time state
 * events. editPost emits Loading and then calls the use case. On success it publishes the post to
 * ChannelPostEditLiveData and emits Success. On a BaseDomainException it logs the cause and emits
 * Error with the exception's code.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event2.OneTimeEvent
import app.event2.postEvent
import com.ixdenex.android.domain.entity.social.channels.ChannelPost
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.CommentOnChannelPostUseCase
import kotlinx.coroutines.launch
import logging.Logger

class EditChannelPostViewModel(
    private val channelId: String,
    private val postId: String,
    private val editChannelPost: CommentOnChannelPostUseCase
) : ViewModel() {

    private val editState = MutableLiveData<OneTimeEvent<EditPostState>>()

    fun getStateLiveData(): LiveData<OneTimeEvent<EditPostState>> = editState

    /**
     * Each call launches its own coroutine, which is cancelled with viewModelScope when the view
     * model is cleared.
     */
    fun editPost(text: String) {
        viewModelScope.launch {
            editState.postEvent(EditPostState.Loading)
            try {
                val post =
                    editChannelPost.comment(channelId, postId, text)
                // The edited post goes to the shared ChannelPostEditLiveData before Success is
                // posted.
                ChannelPostEditLiveData.postEvent(post)
                editState.postEvent(EditPostState.Success(post))
            } catch (e: BaseDomainException) {
                Logger.error(e.cause)
                editState.postEvent(EditPostState.Error(e.code))
            }
        }
    }

    sealed class EditPostState {
        object Loading : EditPostState()
        data class Success(val editedPost: ChannelPost) : EditPostState()
        data class Error(val errorCode: Int) : EditPostState()
    }

}
