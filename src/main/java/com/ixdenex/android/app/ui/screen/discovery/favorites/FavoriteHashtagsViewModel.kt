/*
 * Backs a screen of a user's favourite hashtags. The pager gets its pages from the paginated use
 * case, and its public state is exposed as LiveData. loadHashtags requests the first or next page
 * for the username read from saved state. The two toggle methods patch the pager's list before
 * awaiting their server call. Construction triggers the first load, so the "username" key must
 * already be in the SavedStateHandle.
 */
package com.ixdenex.android.app.ui.screen.discovery.favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.pagination.PaginatedResult
import app.pagination.withItems
import com.ixdenex.android.core.domain.LoadAction
import com.ixdenex.android.domain.entity.social.channels.Hashtag
import com.ixdenex.android.domain.usecase.social.channels.DeleteChannelUseCase
import com.ixdenex.android.domain.usecase.social.channels.HashtagSubscribeUseCase
import com.ixdenex.android.domain.usecase.social.channels.UserHashtagPaginationUseCase
import com.ixdenex.android.domain.usecase.social.channels.awaitSubscribeHashtag
import com.ixdenex.android.domain.usecase.social.channels.awaitUnsubscribeHashtag
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.pagination.Pager
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class FavoriteHashtagsViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val getFavoriteHashtags: UserHashtagPaginationUseCase,
    private val followHashtag: DeleteChannelUseCase,
    private val unfollowHashtag: HashtagSubscribeUseCase
) : BaseViewModel<Nothing>() {
    /**
     * Read once, on first access, from the "username" key; null when the key is absent.
     */
    private val username: String? by lazy {
        savedStateHandle["username"]
    }
    /**
     * The identity mapping passes use case items into the pager unchanged.
     */
    private val hashtagsPager = Pager<Hashtag>().consume(getFavoriteHashtags) { it }
    private val hashtags = hashtagsPager.publicStateFlow.asLiveData()

    init {
        loadHashtags(true)
    }

    fun unfollowHashtag(hashtag: Hashtag) = viewModelScope.launch {
        // A hashtag without a name ends the coroutine with no request and no list change.
        val name = hashtag.name ?: return@launch
        hashtagsPager.apply {
            // Snapshot taken before the patch; restoring it also overwrites any list changes made
            // while the request was pending.
            val oldList = stateFlow.value.items
            // Optimistic update; the old list is restored if the request fails
            runCatching {
                // Each item whose name matches is replaced by a copy of the passed hashtag, e.g.
                // [a, b(favorite=true)] for b becomes [a, b(favorite=false)]. An empty list is
                // neither patched nor restored.
                if (oldList.isNotEmpty()) stateFlow.update {
                    it.withItems(oldList.map {
                        if (it.name == hashtag.name) hashtag.copy(favorite = false) else it
                    })
                }
                unfollowHashtag.awaitSubscribeHashtag(name)
            }.onFailure {
                if (oldList.isNotEmpty()) stateFlow.update {
                    it.withItems(oldList)
                }
                // Any throwable from the patch or the request is passed on unchanged.
                emitError { it }
            }
        }

    }

    /**
     * Mirrors unfollowHashtag, but sets favorite to true and awaits a different use case call.
     */
    fun followHashtag(hashtag: Hashtag) = viewModelScope.launch {
        val name = hashtag.name ?: return@launch
        hashtagsPager.apply {
            val oldList = stateFlow.value.items
            // Optimistic update; the old list is restored if the request fails
            runCatching {
                if (oldList.isNotEmpty()) stateFlow.update {
                    it.withItems(oldList.map {
                        if (it.name == hashtag.name) hashtag.copy(favorite = true) else it
                    })
                }
                followHashtag.awaitUnsubscribeHashtag(name)
            }.onFailure {
                if (oldList.isNotEmpty()) stateFlow.update {
                    it.withItems(oldList)
                }
                emitError { it }
            }
        }
    }

    fun getHashtags(): LiveData<PaginatedResult<Hashtag>> {
        return hashtags
    }

    /**
     * true maps to LoadAction.First and false to More; if username is null, the !! throws inside
     * the coroutine.
     */
    fun loadHashtags(firstPage: Boolean) {
        viewModelScope.launch {
            getFavoriteHashtags.load(
                loadAction = if (firstPage) LoadAction.First else LoadAction.More,
                input = UserHashtagPaginationUseCase.Username(username!!)
            )
        }
    }
}
