/*
 * Lists a video's channels for the add or remove menu action, lets the user search them, and sends
 * the chosen additions and removals to updateVideoChannels. The video and the action are read from
 * the SavedStateHandle once, in init. List results go into viewState, which is exposed as
 * LiveData. One-off outcomes go out through emitEffect. A login event calls getUserProfile, which
 * calls refreshChannels on success, and only refreshChannels and loadMoreChannels set userId,
 * which the search methods read.
 */
package com.ixdenex.android.app.ui.screen.channels.feed

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.usecase.social.channels.ChannelActionUseCase
import com.ixdenex.android.domain.usecase.social.channels.SearchChannels
import com.ixdenex.android.domain.usecase.social.channels.VideoChannelsUseCase
import com.ixdenex.android.domain.usecase.social.channels.searchChannels as searchChannelsFor
import com.ixdenex.android.domain.usecase.social.user.GetUserProfile
import com.ixdenex.android.domain.usecase.social.user.getUserProfile as fetchUserProfile
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import app.event.UserLoginUpdate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@HiltViewModel
class IxdenexChannelsViewModel @Inject constructor(
    private val getUserProfile: GetUserProfile,
    private val getUserShareableChannelsWithIxdenex: ChannelActionUseCase,
    private val addIxdenexToChannel: VideoChannelsUseCase,
    private val searchChannels: SearchChannels,
    private val saveState: SavedStateHandle
) : BaseViewModel<ChannelsFeedState>() {
    /**
     * Holds the current user's id, or an empty string when there is none. searchChannels and
     * searchMoreChannels read it without setting it, so calling them first throws
     * UninitializedPropertyAccessException, which their catch blocks handle.
     */
    private lateinit var userId: String
    private var loading: Boolean = false

    val isLoading: Boolean
        get() = loading

    private val viewState = MutableViewStateFlow<ChannelsLoadResult>()
    val viewStateLiveData: LiveData<ViewState<ChannelsLoadResult>> = viewState.asLiveData()

    /**
     * Holds a menu item id, or -1. R.id.feed_option_add and R.id.feed_option_remove choose the
     * filter, remove also sends "remove" as the load action, and any other value keeps every
     * channel.
     */
    private var channelsAction: Int = -1

    /**
     * The load and update paths throw NotFoundException.Video when this is null, while the search
     * paths pass it on as it is.
     */
    private val ixdenexId: String?
    private val ownerId: String?

    private var channelCount: Int?

    init {
        // Read as Any and then cast, so a missing or differently typed entry gives a null
        // ixdenexId. Every later load, update or search then fails with NotFoundException.Video.
        val feedItem = saveState.get<Any>("video") as? FeedVideoUiModel
        channelsAction = saveState.get<Int>("channels_action") ?: -1
        ixdenexId = feedItem?.videoId
        ownerId = feedItem?.owner?.id
        channelCount = feedItem?.channels?.size
        // Each UserLoginUpdate reloads the profile and, through it, the channel list, for as long
        // as viewModelScope lives.
        GlobalEventBus.listen(UserLoginUpdate::class.java).onEach {
            getUserProfile()
        }.launchIn(viewModelScope)
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * Loads the first page and replaces viewState with a new Channel result. When silent is set,
     * the earlier error is not cleared first, and any failure goes to viewState.fail.
     */
    private fun dispatchLoadChannel(ixdenexId: String?, silent: Boolean) {
        viewModelScope.launch {
            try {
                setLoading(false)
                ixdenexId ?: throw NotFoundException.Video
                if (!silent) {
                    viewState.clearError()
                }
                val action = when (channelsAction) {
                    R.id.feed_option_remove -> "remove"
                    else -> null
                }
                val (list, hasMore) = getUserShareableChannelsWithIxdenex.loadChannelActions(
                    userId,
                    ixdenexId,
                    action,
                    LoadListAction.REFRESH
                )
                val filteredList = filterChannels(list)
                // Compares the kept count with the channels already on the video. With
                // channelCount 3, keeping 2 gives true and keeping 3 gives false, and a null
                // channelCount counts as 0.
                val isFiltered = filteredList.size != (channelCount ?: 0)
                viewState.update { ChannelsLoadResult.Channel(filteredList, hasMore, isFiltered) }
            } catch (e: Throwable) {
                viewState.fail(e)
            }
        }
    }

    // Keeps only the channels that fit the chosen action for the current user.
    private fun filterChannels(results: List<UGChannel>): List<UGChannel> {
        return results.fold(mutableListOf<UGChannel>()) { list, channel ->
            val shouldAddChannel = when (channelsAction) {
                // Only channels whose role tag is collaborator or creator are kept for adding.
                R.id.feed_option_add -> channel.role == ChannelRoles.COLLABORATOR.tag || channel.role == ChannelRoles.CREATOR.tag

                // A channel is kept only if it already holds the video and one of these holds: it
                // has the creator role, the current user's id matches channel.ownerId,
                // channel.addedBy or the video's ownerId, or the user is staff. With no current
                // user, each id check compares against null.
                R.id.feed_option_remove -> {
                    if (
                        channel.isAdded &&
                        (
                            channel.role == ChannelRoles.CREATOR.tag ||
                                channel.ownerId == getCurrentUser()?.id ||
                                channel.addedBy == getCurrentUser()?.id ||
                                ownerId == getCurrentUser()?.id ||
                                getCurrentUser()?.isStaff == true
                            )
                    ) {
                        true
                    } else {
                        false
                    }
                }

                else -> true
            }
            if (shouldAddChannel) {
                list.add(channel)
            }
            list
        }
    }

    /**
     * Emits Empty, sends the ids, then emits IxdenexUpdated with the lists as passed in. Channels
     * with a null id are left out of the request but stay in the effect. Any failure emits
     * IxdenexUpdateFailed.
     */
    fun addIxdenexToChannel(channelsAdd: ArrayList<UGChannel>, channelsRemove: ArrayList<UGChannel>) {
        viewModelScope.launch {
            try {
                ixdenexId ?: throw NotFoundException.Video
                emitEffect { ChannelsFeedState.Empty }
                addIxdenexToChannel.updateVideoChannels(
                    ixdenexId,
                    channelsAdd.mapNotNull { it.id }.toMutableList(),
                    channelsRemove.mapNotNull { it.id }.toMutableList()
                )
                emitEffect { ChannelsFeedState.IxdenexUpdated(channelsAdd, channelsRemove) }
            } catch (t: Throwable) {
                emitEffect { ChannelsFeedState.IxdenexUpdateFailed(t) }
            }
        }
    }

    /**
     * A non-null profile emits Idle and reloads the channels. A null profile leaves Loading as the
     * last effect, and an exception emits Refreshing.
     */
    fun getUserProfile() {
        viewModelScope.launch {
            try {
                emitEffect { ChannelsFeedState.Loading }
                fetchUserProfile(getUserProfile, null)?.let {
                    emitEffect { ChannelsFeedState.Idle }
                    refreshChannels()
                }
            } catch (error: Throwable) {
                emitEffect { ChannelsFeedState.Refreshing }
            }
        }
    }

    fun refreshChannels(silent: Boolean = false) {
        userId = getCurrentUser()?.id ?: ""
        dispatchLoadChannel(ixdenexId, silent)
    }

    /**
     * Appends the next page to the Channel result in viewState, and the page is dropped if
     * viewState holds anything else. Failures emit LoadMoreError and leave viewState as it is.
     */
    fun loadMoreChannels() {
        viewModelScope.launch {
            try {
                setLoading(false)
                userId = getCurrentUser()?.id ?: ""
                ixdenexId ?: throw NotFoundException.Video
                val action = when (channelsAction) {
                    R.id.feed_option_remove -> "remove"
                    else -> null
                }
                val (list, hasMore) = getUserShareableChannelsWithIxdenex.loadChannelActions(
                    userId,
                    ixdenexId,
                    action,
                    LoadListAction.MORE
                )
                val updatedChannels = filterChannels(list)
                // Only the new page is compared with channelCount, not the combined list.
                val isFiltered = updatedChannels.size != (channelCount ?: 0)
                val channelsState = viewStateLiveData.value?.value as? ChannelsLoadResult.Channel
                channelsState?.apply {
                    viewState.update {
                        copy(
                            channels = this.channels + updatedChannels,
                            hasMore = hasMore,
                            isFiltered = isFiltered
                        )
                    }
                }
            } catch (t: Throwable) {
                emitEffect { ChannelsFeedState.LoadMoreError(t) }
            }
        }
    }

    /**
     * Replaces viewState with the filtered first page of matches for the keyword.
     */
    fun searchChannels(keyword: String) {
        viewModelScope.launch {
            try {
                setLoading(true)
                viewState.clearError()
                val (channels, hasMore) = searchChannels.searchChannelsFor(
                    userId = userId,
                    ixdenexId = ixdenexId,
                    keyword = keyword,
                    type = SearchChannels.RequestType.USER_SHAREABLE_CHANNELS,
                    action = LoadListAction.REFRESH
                )
                viewState.update { ChannelsLoadResult.SearchResult(filterChannels(channels), hasMore) }
            } catch (error: Throwable) {
                viewState.fail(error)
            }
        }
    }

    /**
     * Appends the next filtered page to the SearchResult in viewState, and the page is dropped
     * when viewState holds another kind of result.
     */
    fun searchMoreChannels(keyword: String) {
        viewModelScope.launch {
            try {
                setLoading(true)
                val (list, hasMore) = searchChannels.searchChannelsFor(
                    userId = userId,
                    ixdenexId = ixdenexId,
                    keyword = keyword,
                    type = SearchChannels.RequestType.USER_SHAREABLE_CHANNELS,
                    action = LoadListAction.MORE
                )
                val channelsState = viewStateLiveData.value?.value as? ChannelsLoadResult.SearchResult
                channelsState?.apply {
                    viewState.update { copy(channels = this.channels + filterChannels(list), hasMore = hasMore) }
                }
            } catch (t: Throwable) {
                emitEffect { ChannelsFeedState.LoadMoreError(t) }
            }
        }
    }
}
