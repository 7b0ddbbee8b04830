/*
 * Drives a video feed screen. It keeps the feed list in one view-state flow, loads pages through a
 * use case with native ads placed between items, and sends one-shot effects to the UI.
 * setIxdenexMeta sets the feed type, tag and preloaded items and starts the first refresh.
 * refreshFeed and loadMore both go through getIxdenexList, which uses loadJob so that only one
 * load writes state at a time. Bus events subscribed in init and user actions such as like,
 * follow, privacy and report edit the current list through updateFeedListAndEmit, mostly
 * optimistically with a rollback on failure, while download and share flows run through
 * FeedVideoProcessor callbacks.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import ads.AdPlacement
import ads.AdPlacementLoader
import app.analytics.events.RatingEvent
import app.analytics.events.TurnOnNotificationEvent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.api.retrofit.features.project.download.DownloadRequest
import com.ixdenex.android.api.retrofit.features.project.download.Downloader2
import com.ixdenex.android.api.retrofit.features.project.download.executeCoroutine
import com.ixdenex.android.app.data.util.IxdenexInfoBuffer
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.app.ui.screen.feed.FeedVideoProcessor
import com.ixdenex.android.app.ui.screen.feed.MusicAvailabilityChecker
import com.ixdenex.android.app.ui.screen.feed.ShareUtils
import com.ixdenex.android.app.ui.screen.feed.main.FeedEvent
import com.ixdenex.android.app.ui.screen.feed.main.FeedItem
import com.ixdenex.android.app.ui.screen.feed.main.FeedItemMapper
import com.ixdenex.android.app.ui.screen.feed.main.FeedNativeAdsModel
import com.ixdenex.android.app.ui.screen.feed.main.FeedStateMapper
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.app.util.InAppReviewHandler
import com.ixdenex.android.component.ads.Ads
import com.ixdenex.android.component.ads.FeedAdLabelResolver
import com.ixdenex.android.component.ads.buildAdPositions
import com.ixdenex.android.component.ads.nextAdPositions
import com.ixdenex.android.component.metrics.NotificationPermissionType
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.media.AtomicClip
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.FeedPreloadedData
import com.ixdenex.android.domain.entity.social.ixdenex.Recommendation
import com.ixdenex.android.domain.usecase.social.feedback.FeedbackSuggester
import com.ixdenex.android.domain.usecase.social.feedback.executeCoroutine
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexReportUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.CreateDraftUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.GetIxdenexListResult
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexArchiveUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexBlockState
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexDeleteUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexFlagUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexUnblockUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexUpdateUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexVisibilityUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.executeCoroutine
import com.ixdenex.android.domain.usecase.social.user.GetUser
import com.ixdenex.android.domain.usecase.util.ShareLinkGenerator
import com.ixdenex.android.domain.usecase.util.generateShareLink
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import dispatchers.DispatcherProvider
import event.ChannelChangeEvent
import app.event.ChannelDeletedEvent
import app.event.ChannelJoinedEvent
import app.event.ChannelSwitchEvent
import event.ChannelSwitchMessage
import app.event.FollowUserUpdate
import app.event.LikeIxdenexUpdate
import app.event.IxdenexBlockedEvent
import app.event.IxdenexDeletedEvent
import app.event.IxdenexToChannelsUpdate
import event.LomotifUnblockEvent
import app.event.RemoveUser
import app.event.UpdateClipDetailsEvent
import app.event.UserLogoutUpdate
import app.event.ViewStateEvent
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import app.notifications.NotificationView
import sharesheet.ShareSection
import tracking.AdMetric
import tracking.adTracker
import analytics.Analytics
import analytics.toValue

/**
 * Built by Hilt. The two mappers are wrapped in dagger Lazy, so each is created on its first get()
 * call, during the first load or list edit that needs it, and then reused.
 */
@HiltViewModel
class FeedViewModel @Inject constructor(
    private val feedUiModelMapperLazy: Lazy<FeedStateMapper>,
    private val feedVideoUiModelMapperLazy: Lazy<FeedItemMapper>,
    private val getIxdenexList: FeedIxdenexUseCase,
    private val followUser: GetUser,
    private val downloader: Downloader2,
    private val likeIxdenex: IxdenexDeleteUseCase,
    private val unlikeIxdenex: IxdenexArchiveUseCase,
    private val deleteIxdenex: IxdenexReportUseCase,
    private val superLikeIxdenex: IxdenexUnblockUseCase,
    private val feedbackSuggestion: FeedbackSuggester,
    private val changeIxdenexPrivacy: IxdenexFlagUseCase,
    private val reportIxdenex: IxdenexUpdateUseCase,
    private val watermarkApplyManager: FeedVideoProcessor,
    private val shareContent: ShareLinkGenerator,
    val prepareRemix: CreateDraftUseCase,
    private val ixdenexShareIconCache: IxdenexBlockState,
    private val feedDownloadChecker: MusicAvailabilityChecker,
    private val ixdenexFavorite: IxdenexVisibilityUseCase,
    private val dispatcherProvider: DispatcherProvider,
    val notificationPermissionManager: NotificationView,
    private val review: InAppReviewHandler,
    private val adUnitIdRetriever: FeedAdLabelResolver,
    private val dataHandler: IxdenexInfoBuffer,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel<FeedEffect>() {

    /**
     * Null until setIxdenexMeta or a channel switch sets it. Loading treats null as FEATURED,
     * getFeedTypeOrUnknown reports UNKNOWN, and the ad placement key falls to NoPosition.
     */
    private var feedType: FeedType? = null
    /**
     * The tag passed as the first argument to the list use case, sent as an empty string when
     * null. For channel feeds it is the channel id; for static channels it is a query parameter of
     * the channel uri.
     */
    private var feedContentTag: String? = null
    /**
     * Passed to the state mapper on each load, and sent as the ixdenex_id parameter for
     * PROFILE_DISCOVERY feeds.
     */
    private var activeIxdenexInfoId: String? = null
    /**
     * Set by setIxdenexMeta and cleared once a fetch returns, so its items are handed to at most
     * one successful fetch.
     */
    private var preloadedData: FeedPreloadedData? = null
    /**
     * Set only by selectUgcChannel and reset to null by updateChannelFromStatic; it is passed as
     * is to the state mapper.
     */
    private var selectedChannel: Any? = null
    /**
     * Only the value true counts. It turns on the channel-deleted, channel-joined and logout
     * handling and the livestream refresh post in refreshFeed.
     */
    private var inMainTab: Boolean? = null
    /**
     * Holds the position the state mapper returns after each load.
     */
    private var listPosition: Int? = null
    /**
     * Cleared by every refreshFeed call and every channel switch, so a stored pause point never
     * outlives the list it was taken from.
     */
    private var pausedInfo: FeedPausedInfo? = null
    /**
     * Guard for postFavoriteIxdenex: a second request is dropped while the first is still running.
     */
    private var favoriteInProgress = false
    /**
     * Defaults to true when setIxdenexMeta gets null. It is copied into each native ad model and
     * passed to the state mapper.
     */
    private var fullScreenOverride = true
    private var loadJob: Job? = null
    /**
     * -1 means no index has been set yet; the class only stores and returns this value.
     */
    private var currentIndex = -1
    /**
     * The one copy of screen state. List edits read value.data from it and write a changed copy
     * back.
     */
    private val uiState = MutableViewStateFlow<FeedUiModel>()

    // Setup Ad placements
    val placements: AdPlacement by lazy {
        // Runs once, on first access from getAdPositions, using feedType at that moment: FEATURED
        // and UGCHANNEL each get their own position key and every other type gets NoPosition. A
        // later feed type change does not pick a new key.
        AdPlacementLoader().loadPlacement(
            when (feedType) {
                FeedType.FEATURED -> AdPlacementLoader.AdPositionKey.FeedFeatPosition
                FeedType.UGCHANNEL -> AdPlacementLoader.AdPositionKey.ChannelFeedPosition
                else -> AdPlacementLoader.AdPositionKey.NoPosition
            }
        )
    }

    /**
     * Each listener is launched in viewModelScope, so every subscription ends when the ViewModel
     * is cleared.
     */
    init {
        GlobalEventBus
            .listen(ChannelChangeEvent::class.java)
            .onEach { event: ChannelChangeEvent ->
                emitEffect { FeedEffect.ChannelChanged(event) }
            }
            .launchIn(viewModelScope)

        GlobalEventBus
            .listen(ChannelSwitchEvent::class.java)
            .onEach { event: ChannelSwitchEvent ->
                handleChannelSwitchEvent(event)
            }
            .launchIn(viewModelScope)

        GlobalEventBus
            .listen(ChannelDeletedEvent::class.java)
            .onEach { event: ChannelDeletedEvent ->
                if (inMainTab == true) {
                    // The feed falls back to For You only when the deleted channel is the one
                    // currently shown and this is the main-tab feed.
                    clearChannelIfSelected(event.channel)
                }
            }
            .launchIn(viewModelScope)

        GlobalEventBus
            .listen(UserLogoutUpdate::class.java)
            .onEach {
                // On logout, a main-tab feed showing a channel or the following feed switches to
                // For You; any other feed type just reloads.
                if (inMainTab == true) {
                    resetFeedChannel()
                }
            }
            .launchIn(viewModelScope)

        GlobalEventBus
            .listen(ChannelJoinedEvent::class.java)
            .onEach { event: ChannelJoinedEvent ->
                if (inMainTab == true) {
                    // Handled like a deletion: if the joined channel is the one being shown, the
                    // main-tab feed switches to For You.
                    clearChannelIfSelected(event.channel)
                }
            }
            .launchIn(viewModelScope)

        GlobalEventBus
            .listen(IxdenexBlockedEvent::class.java)
            .onEach { event: IxdenexBlockedEvent ->
                updateBlockState(event.ixdenexId)
            }
            .launchIn(viewModelScope)

        GlobalEventBus
            .listen(IxdenexToChannelsUpdate::class.java)
            .onEach { event ->
                val ixdenex = event.feedData
                // In a channel feed whose tag matches, the video is put at the top when its
                // channel is added and taken out when it is removed. The update to the video's
                // channel list below runs for every feed type.
                if (feedType == FeedType.UGCHANNEL) {
                    feedContentTag?.let { tag ->
                        if (event.channelsAdded.find { it.id == tag } != null) {
                            addIxdenexFromList(ixdenex)
                        }
                        if (event.channelsRemoved.find { it.id == tag } != null) {
                            removeIxdenexFromList(ixdenex.videoId)
                        }
                    }
                }
                updateVideoChannels(ixdenex, event.channelsAdded, event.channelsRemoved)
            }
            .launchIn(viewModelScope)

        GlobalEventBus
            .listen(FeedEvent.CommentCount::class.java)
            .onEach {
                updateCommentCount(it.videoId, it.count)
            }
            .launchIn(viewModelScope)

        GlobalEventBus
            .listen(FollowUserUpdate::class.java)
            .onEach {
                updateUserFollowState(it.user.id, it.isFollow)
            }
            .launchIn(viewModelScope)

        GlobalEventBus
            .listen(UpdateClipDetailsEvent::class.java)
            .onEach {
                // Events with no video id are ignored.
                val videoId = it.videoId ?: return@onEach
                updateClipInIxdenex(videoId, it.clip)
            }
            .launchIn(viewModelScope)

        GlobalEventBus
            .listen(ViewStateEvent::class.java)
            .onEach { event: ViewStateEvent ->
                val effect =
                    when (event) {
                        // The when is an expression with no else branch, so every ViewStateEvent
                        // case must be mapped here for the code to compile.
                        ViewStateEvent.ViewStateOne -> FeedEffect.Reload

                        ViewStateEvent.ViewStateTwo -> FeedEffect.Finish

                        ViewStateEvent.ViewStateThree -> FeedEffect.Close
                    }
                emitEffect { effect }
            }
            .launchIn(viewModelScope)

        GlobalEventBus
            .listen(RemoveUser::class.java)
            .onEach {
                // Drops the videos tied to the named channel; when isReported is true, native ads
                // are dropped as well.
                removeIxdenexFromListByName(it.value, it.isReported)
            }
            .launchIn(viewModelScope)

        GlobalEventBus
            .listen(LomotifUnblockEvent::class.java)
            .onEach {
                // The unblock effect goes out before the reload starts, so the UI can react before
                // the list resets to loading.
                emitEffect { FeedEffect.UnblockEffect }
                refreshFeed()
            }
            .launchIn(viewModelScope)
    }

    /**
     * The resolver gets the feed type and an optional "ad_unit_id" from saved state. A null result
     * turns off ad placement for the whole load in getIxdenexList.
     */
    private fun adUnitId(): String? =
        adUnitIdRetriever.resolveFeedLabel(getFeedTypeOrUnknown(), savedStateHandle.get<String>("ad_unit_id"))

    /**
     * Matching is by prefix, so a uri such as "/feed/hashtag?hashtag=x" resolves to HASHTAG. A
     * null uri or one with an unknown path gives null.
     */
    private fun getFeedStaticChannelFromUri(uri: String?): FeedStaticChannel? =
        when {
            uri?.startsWith("/feed/featured") == true -> FeedStaticChannel.FOR_YOU
            uri?.startsWith("/feed/following") == true -> FeedStaticChannel.FOLLOWING
            uri?.startsWith("/feed/leaderboard") == true -> FeedStaticChannel.LEADERBOARD
            uri?.startsWith("/feed/clip") == true -> FeedStaticChannel.CLIP
            uri?.startsWith("/feed/profile") == true -> FeedStaticChannel.PROFILE
            uri?.startsWith("/feed/music") == true -> FeedStaticChannel.MUSIC
            uri?.startsWith("/feed/channel") == true -> FeedStaticChannel.CHANNEL
            uri?.startsWith("/feed/hashtag") == true -> FeedStaticChannel.HASHTAG
            else -> null
        }

    /**
     * Maps static channels one to one onto feed types; null stays null, and a null feedType later
     * loads as FEATURED.
     */
    private fun toFeedType(staticChannel: FeedStaticChannel?): FeedType? =
        when (staticChannel) {
            FeedStaticChannel.FOR_YOU -> FeedType.FEATURED
            FeedStaticChannel.FOLLOWING -> FeedType.FOLLOWING
            FeedStaticChannel.LEADERBOARD -> FeedType.LEADERBOARD
            FeedStaticChannel.CLIP -> FeedType.CLIP_DETAIL
            FeedStaticChannel.PROFILE -> FeedType.PROFILE
            FeedStaticChannel.MUSIC -> FeedType.SONG_DETAILS
            FeedStaticChannel.CHANNEL -> FeedType.UGCHANNEL
            FeedStaticChannel.HASHTAG -> FeedType.TOP_HASHTAG
            else -> null
        }

    /**
     * A static channel with a known uri switches this feed in place. A static channel with an
     * unknown uri goes to the UI as a deeplink effect plus a name message. A channel that is not
     * static loads as a user channel. The paused position is cleared in every case.
     */
    private fun handleChannelSwitchEvent(event: ChannelSwitchEvent) {
        if (event.channel.static) {
            getFeedStaticChannelFromUri(event.channel.uri)?.let {
                updateChannelFromStatic(event.channel)
            } ?: run {
                emitEffect(ChannelSwitchDeeplinkEffect(event))
                postMessage(event.channel.name.orEmpty())
            }
        } else {
            selectUgcChannel(event.channel)
        }
        clearPausedInfo()
    }

    /**
     * Lets callers outside the class emit effects through the protected emitEffect.
     */
    fun sendEffect(effect: () -> FeedEffect) {
        emitEffect(effect)
    }

    fun getCurrentIndex() = currentIndex

    fun setCurrentIndex(i: Int) {
        currentIndex = i
    }

    fun getListPosition() = listPosition

    fun setListPosition(position: Int?) {
        listPosition = position
    }

    fun getFeedContentTagOrEmpty() = feedContentTag.orEmpty()

    /**
     * Should run before any load: it stores the feed settings, wraps the items from
     * dataHandler.drainItems() with nextPageUrl as preloaded data for the first fetch, and starts
     * a refresh.
     */
    fun setIxdenexMeta(
        feedContentTag: String?,
        feedType: FeedType?,
        activeIxdenexInfoId: String?,
        nextPageUrl: String?,
        inMainTab: Boolean?,
        overrideFullScreen: Boolean?
    ) {
        this.feedContentTag = feedContentTag
        this.feedType = feedType
        this.activeIxdenexInfoId = activeIxdenexInfoId
        this.inMainTab = inMainTab
        this.fullScreenOverride = overrideFullScreen ?: true
        preloadedData = FeedPreloadedData(dataHandler.drainItems(), nextPageUrl)
        refreshFeed()
    }

    fun getFeedTypeOrUnknown() = feedType ?: FeedType.UNKNOWN

    fun getUiStateLiveData(): LiveData<ViewState<FeedUiModel>> = uiState.asLiveData()

    fun setPausedInfo(pausedInfo: FeedPausedInfo) {
        this.pausedInfo = pausedInfo
    }

    fun hasPausedInfo() = pausedInfo != null

    fun getPausedInfo() = pausedInfo

    fun clearPausedInfo() {
        pausedInfo = null
    }

    /**
     * The dismiss effect goes out first. The item is removed locally and IxdenexDeletedEvent is
     * posted only after the use case succeeds; on failure the list is left as it was.
     */
    fun deleteIxdenex(feedVideo: FeedVideoUiModel) {
        val videoId = feedVideo.videoId
        viewModelScope.launch {
            emitEffect(DeleteIxdenexDismissEffect)
            try {
                deleteIxdenex.executeCoroutine(videoId)
                removeIxdenexFromList(videoId)
                GlobalEventBus.post(IxdenexDeletedEvent(videoId))
                emitEffect(DeletedIxdenexEffect(feedVideo))
            } catch (e: Throwable) {
                emitEffect(DeleteIxdenexFailedEffect(feedVideo))
            }
        }
    }

    /**
     * Removes every video with this id and keeps all items that are not videos.
     */
    private fun removeIxdenexFromList(videoId: String) {
        updateFeedListAndEmit { list -> list.filterNot { it is FeedVideoUiModel && it.videoId == videoId } }
    }

    /**
     * Removes videos if one of their channels has the name deleteItem. Items that are not
     * videos are kept, except native ads when stretagyDelete is true.
     */
    private fun removeIxdenexFromListByName(deleteItem: String, stretagyDelete: Boolean) {
        // Example: [video A in channel "x", ad, video B in channel "y"] with deleteItem "x" gives
        // [ad, B], or just [B] when stretagyDelete is true.
        updateFeedListAndEmit { list ->
            ArrayList<FeedItem>().apply {
                list.forEach {
                    if ((it is FeedVideoUiModel && it.channels.none { channel -> channel.name == deleteItem }) ||
                        (it !is FeedVideoUiModel)
                    ) {
                        if (!(stretagyDelete && it is FeedNativeAdsModel)) add(it)
                    }
                }
            }
        }
    }

    /**
     * Puts the video at the head of the list, ahead of all loaded items.
     */
    private fun addIxdenexFromList(feedVideo: FeedVideoUiModel) {
        updateFeedListAndEmit { list -> arrayListOf(feedVideo) + list }
    }

    /**
     * Only sets isBlocked to true; nothing in this class sets it back.
     */
    private fun updateBlockState(videoId: String) {
        updateFeedListAndEmit { list ->
            list.map {
                if (it is FeedVideoUiModel && it.videoId == videoId) {
                    it.copy(isBlocked = true)
                } else {
                    it
                }
            }
        }
    }

    private fun updateVideoChannels(
        video: FeedVideoUiModel,
        addedTo: List<UGChannel>,
        deletedFrom: List<UGChannel>
    ) {
        updateFeedListAndEmit { list ->
            list.map {
                when {
                    it is FeedVideoUiModel && it.videoId == video.videoId -> {
                        // A null channel list counts as empty. plus appends entries even if they
                        // are already present, and minus removes every equal entry. For example,
                        // [a, b] with [c] added and [a] removed becomes [b, c].
                        it.copy(channels = (it.channels ?: emptyList()).plus(addedTo).minus(deletedFrom))
                    }
                    else -> it
                }
            }
        }
    }

    /**
     * A channel with only a name and no uri, as built for the For You fallback, gives a null
     * feedType and tag, so the reload runs as FEATURED. Otherwise the tag comes from the uri's
     * "id" query parameter, then "hashtag", then "username".
     */
    private fun updateChannelFromStatic(channel: UGChannel) {
        feedType = toFeedType(getFeedStaticChannelFromUri(channel.uri))
        selectedChannel = null
        feedContentTag =
            channel.uri?.let { uri ->
                Uri.parse(uri)?.let { parsedUri ->
                    parsedUri.getQueryParameter("id")
                        ?: parsedUri.getQueryParameter("hashtag")
                        ?: parsedUri.getQueryParameter("username")
                }
            }
        postMessage(channel.name.orEmpty())
        refreshFeed()
    }

    /**
     * Replaces the count with the value from the event rather than adding to it.
     */
    fun updateCommentCount(videoId: String, count: Long) {
        updateFeedListAndEmit { list ->
            list.map {
                if (it is FeedVideoUiModel && it.videoId == videoId) {
                    it.copy(commentCount = count)
                } else {
                    it
                }
            }
        }
    }

    /**
     * Swaps in the given model whole for any entry with the same video id.
     */
    fun updateVideo(feedVideo: FeedVideoUiModel) {
        updateFeedListAndEmit { list ->
            list.map {
                if (it is FeedVideoUiModel && it.videoId == feedVideo.videoId) {
                    feedVideo
                } else {
                    it
                }
            }
        }
    }

    /**
     * Moves the count by one in the direction of the new state, so an optimistic like and its
     * rollback cancel out. For example, 10 becomes 11 on like and goes back to 10 if the call
     * fails.
     */
    private fun updateLikeState(videoId: String, isLiked: Boolean) {
        updateFeedListAndEmit { list ->
            list.map {
                if (it is FeedVideoUiModel && it.videoId == videoId) {
                    it.copy(isLiked = isLiked, likeCount = if (isLiked) it.likeCount + 1 else it.likeCount - 1)
                } else {
                    it
                }
            }
        }
    }

    /**
     * Only flips the flag; no count is changed.
     */
    private fun updateSuperLike(videoId: String, isSuperLiked: Boolean) {
        updateFeedListAndEmit { list ->
            list.map {
                if (it is FeedVideoUiModel && it.videoId == videoId) {
                    it.copy(isSuperLiked = isSuperLiked)
                } else {
                    it
                }
            }
        }
    }

    /**
     * Every video whose owner has this id is updated, and the mapper applies the follow state.
     * This one is used by the bus event listener.
     */
    private fun updateUserFollowState(userId: String, isFollow: Boolean) {
        updateFeedListAndEmit { list ->
            list.map {
                if (it is FeedVideoUiModel && it.owner.id == userId) {
                    feedVideoUiModelMapperLazy.get().withFollowState(it, isFollow)
                } else {
                    it
                }
            }
        }
    }

    /**
     * Same change as updateUserFollowState; this one is used for followUser's optimistic update
     * and its rollback.
     */
    private fun updateFollowState(userId: String, isFollow: Boolean) {
        updateFeedListAndEmit { list ->
            list.map {
                if (it is FeedVideoUiModel && it.owner.id == userId) {
                    feedVideoUiModelMapperLazy.get().withFollowState(it, isFollow)
                } else {
                    it
                }
            }
        }
    }

    private fun updatePrivacy(videoId: String, isPrivate: Boolean) {
        updateFeedListAndEmit { list ->
            list.map {
                when {
                    it is FeedVideoUiModel && it.videoId == videoId -> {
                        it.copy(isPrivate = isPrivate)
                    }
                    else -> it
                }
            }
        }
    }

    /**
     * For the matching clip, nullable event fields that are null keep the clip's current value.
     * Duration, count, favorite flag, name, width and height are always taken from the event.
     */
    private fun updateClipInIxdenex(videoId: String, clip: AtomicClip) {
        updateFeedListAndEmit { list ->
            list.map {
                if (it is FeedVideoUiModel && it.videoId == videoId) {
                    // The clip with the event's id takes the event clip's details; the others stay.
                    it.copy(clips = it.clips.map { feedClip ->
                        if (feedClip.id != clip.id) feedClip else feedClip.copy(
                            mimeType = clip.mimeType ?: feedClip.mimeType,
                            file = clip.file ?: feedClip.file,
                            preview = clip.preview ?: feedClip.preview,
                            thumbnail = clip.thumbnail ?: feedClip.thumbnail,
                            duration = clip.duration,
                            ixdenexCount = clip.ixdenexCount,
                            isFavorite = clip.isFavorite,
                            name = clip.name,
                            ownerId = clip.ownerId ?: feedClip.ownerId,
                            username = clip.username ?: feedClip.username,
                            aspectRatio = clip.aspectRatio ?: feedClip.aspectRatio,
                            width = clip.width,
                            height = clip.height
                        )
                    })
                } else {
                    it
                }
            }
        }
    }

    private fun updateFavoriteStatusInIxdenex(videoId: String, isFavorite: Boolean) {
        updateFeedListAndEmit { list ->
            list.map {
                if (it is FeedVideoUiModel && it.videoId == videoId) {
                    it.copy(isFavorite = isFavorite)
                } else {
                    it
                }
            }
        }
    }

    /**
     * The channel id becomes the content tag, and the channel object is kept for the state mapper.
     */
    private fun selectUgcChannel(channel: UGChannel) {
        feedType = FeedType.UGCHANNEL
        feedContentTag = channel.id
        selectedChannel = channel
        postMessage(channel.name.orEmpty())
        refreshFeed()
    }

    /**
     * Names that are empty are not posted, so nameless channels send no switch message.
     */
    private fun postMessage(name: String) {
        ChannelSwitchMessage(name).run {
            if (value.isNotEmpty()) {
                GlobalEventBus.post(this)
            }
        }
    }

    /**
     * The trailing comma in the branch list is allowed by Kotlin; both types share the For You
     * fallback.
     */
    private fun resetFeedChannel() {
        when (feedType) {
            FeedType.UGCHANNEL,
            FeedType.FOLLOWING,
            -> {
                updateChannelFromStatic(UGChannel(name = FeedStaticChannel.FOR_YOU.displayName))
            }

            else -> {
                refreshFeed()
            }
        }
    }

    /**
     * Only acts when a channel feed is showing exactly this channel's id.
     */
    private fun clearChannelIfSelected(channel: UGChannel) {
        if (feedType == FeedType.UGCHANNEL && feedContentTag == channel.id) {
            updateChannelFromStatic(UGChannel(name = FeedStaticChannel.FOR_YOU.displayName))
        }
    }

    /**
     * Other feed types get null, which getIxdenexList turns into an empty map. A null
     * activeIxdenexInfoId is filtered out there, so no ixdenex_id key is sent.
     */
    private fun feedParams(): Map<String, Any?>? =
        if (feedType == FeedType.PROFILE_DISCOVERY) {
            // A ixdenex_id parameter is sent only for PROFILE_DISCOVERY feeds.
            mapOf("ixdenex_id" to activeIxdenexInfoId)
        } else {
            null
        }

    private fun getIxdenexList(action: LoadListAction) {
        // A load-more is skipped while another load runs. A refresh cancels any running load.
        if (action == LoadListAction.MORE && loadJob?.isActive == true) {
            return
        }
        // For a load-more with no active job this cancel has no effect. For a refresh it stops the
        // earlier load, whose next suspension or ensureActive check then throws a
        // CancellationException.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            try {
                // The list state is read on the main thread right before mapping, so list edits
                // made while the fetch runs are kept in uiModel.
                val isRefresh = action == LoadListAction.REFRESH
                // When feedType is null the fetch runs as FEATURED, and the check below treats a
                // null feedType as FEATURED too.
                val targetFeedType = feedType ?: FeedType.FEATURED
                // Only a refresh shows loading; a load-more keeps the current list on screen while
                // it fetches.
                if (isRefresh) {
                    uiState.setLoading()
                }
                val loadedList =
                    withContext(dispatcherProvider.io()) {
                        getIxdenexList.executeCoroutine(
                            feedContentTag.orEmpty(),
                            @Suppress("UNCHECKED_CAST")
                            (feedParams().orEmpty().filterValues { it != null } as Map<String, Any>),
                            targetFeedType,
                            action,
                            preloadedData
                        )
                    }
                // Cleared only after a successful fetch, so a failed first load keeps the
                // preloaded items for the next try.
                preloadedData = null
                val activeAdUnitId = adUnitId()
                // ads are only placed when an ad unit is available and ads could be loaded
                val (adIndices, nativeAds) =
                    if (activeAdUnitId == null) {
                        emptyList<Int>() to emptyList<FeedNativeAdsModel>()
                    } else {
                        // Positions are computed against the list currently shown, before the new
                        // page is merged.
                        val mSelectedAdPlacement = getAdPositions(action, loadedList, uiState.value.data)
                        val mAdItems = fetchAds(mSelectedAdPlacement, activeAdUnitId)
                        // If no ads came back, the positions are dropped as well, so the mapper
                        // gets no empty ad slots.
                        if (mAdItems.isEmpty()) {
                            emptyList<Int>() to mAdItems
                        } else {
                            mSelectedAdPlacement to mAdItems
                        }
                    }
                // A load cancelled during the ad fetch stops here, before it can touch state.
                ensureActive()
                val (uiModel, position) =
                    feedUiModelMapperLazy.get().mapToState(
                        uiState.value.data,
                        loadedList,
                        nativeAds,
                        adIndices,
                        null,
                        activeIxdenexInfoId,
                        action,
                        inMainTab,
                        targetFeedType,
                        selectedChannel,
                        fullScreenOverride
                    )
                // Stored even when the result below is discarded because the feed type changed.
                setListPosition(position)

                // ignore the result if the feed type changed while it was loading
                if (targetFeedType == (feedType ?: FeedType.FEATURED)) {
                    uiState.update { uiModel }
                }
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Throwable) {
                // Any other error, from the fetch or the mapper, replaces the state with a
                // failure.
                uiState.fail(ex)
            }
        }
    }

    /**
     * In the main tab, a livestream refresh is posted first; the paused position is dropped before
     * the reload starts.
     */
    fun refreshFeed() {
        if (inMainTab == true) {
            GlobalEventBus.post(FeedEvent.RefreshLivestreamData(Source.HomeFeedLivestreamRefresh.PullToRefresh))
        }
        clearPausedInfo()
        getIxdenexList(LoadListAction.REFRESH)
    }

    /**
     * Returns at once without doing anything if a load is already running.
     */
    fun loadMore() = getIxdenexList(LoadListAction.MORE)

    /**
     * The list shows the like before the call; on any error it is rolled back and a failure effect
     * carries the error. LikeIxdenexUpdate is posted only after success.
     */
    fun likeIxdenex(video: FeedVideoUiModel) {
        val videoId = video.videoId
        viewModelScope.launch {
            try {
                updateLikeState(videoId, true)
                likeIxdenex.deleteIxdenex(videoId)
                GlobalEventBus.post(LikeIxdenexUpdate(videoId, true))
                emitEffect(LikedIxdenexEffect(video))
            } catch (e: Throwable) {
                updateLikeState(videoId, false)
                emitEffect(LikeIxdenexFailedEffect(video, e))
            }
        }
    }

    /**
     * Same optimistic pattern as likeIxdenexin, but no bus event is posted and no count changes.
     */
    fun superLikeIxdenex(video: FeedVideoUiModel) {
        val videoId = video.videoId
        viewModelScope.launch {
            try {
                updateSuperLike(videoId, true)
                superLikeIxdenex.unblockIxdenex(videoId)
                emitEffect(SuperLikeSuccessEffect(video))
            } catch (e: Throwable) {
                updateSuperLike(videoId, false)
                emitEffect(SuperLikeFailureEffect(video, e))
            }
        }
    }

    /**
     * Mirror of likeIxdenex: it removes the like first and restores it if the call fails.
     */
    fun unlikeIxdenex(video: FeedVideoUiModel) {
        val videoId = video.videoId
        viewModelScope.launch {
            try {
                updateLikeState(videoId, false)
                unlikeIxdenex.archiveIxdenex(videoId)
                GlobalEventBus.post(LikeIxdenexUpdate(videoId, false))
                emitEffect(UnlikeSuccessEffect(video))
            } catch (e: Throwable) {
                updateLikeState(videoId, true)
                emitEffect(UnlikeFailureEffect(video, e))
            }
        }
    }

    /**
     * The follow state is changed by userId while the call uses username. The String feedType
     * parameter hides the field and is only passed on to the effect.
     */
    fun followUser(
        userId: String,
        username: String,
        videoId: String,
        feedType: String,
        feedOwnerId: String,
        recommendation: Recommendation?
    ) {
        viewModelScope.launch {
            try {
                updateFollowState(userId, true)
                followUser.getUser(username)
                emitEffect { FeedEffect.ShowUserFollowed(videoId, feedType, feedOwnerId, recommendation) }
            } catch (e: Throwable) {
                updateFollowState(userId, false)
                emitEffect(FollowUserFailedEffect(videoId, e))
            }
        }
    }

    /**
     * Sends YES or NO to analytics based on whether notifications are currently enabled.
     */
    fun sendNotificationPermissionState() {
        var permissionState = ""
        if (notificationPermissionManager.hasNotifications()) {
            permissionState = NotificationPermissionType.YES.toValue()
        } else {
            permissionState = NotificationPermissionType.NO.toValue()
        }
        Analytics.getEventTrackers().track(TurnOnNotificationEvent.TurnOnNotificatioSelection(permissionState))
    }

    /**
     * The dismiss effect goes out before the coroutine starts; the link is built on the main
     * dispatcher, and any error becomes a failure effect.
     */
    fun copyAsLink(videoId: String) {
        val shareInfo = ShareLinkGenerator.ShareTarget.Video(videoId)
        emitEffect(CopyAsLinkDismissEffect)
        viewModelScope.launch(dispatcherProvider.main()) {
            try {
                val shareableLink = shareContent.generateShareLink(shareInfo)
                emitEffect(ShareableLinkCopiedEffect(shareableLink))
            } catch (e: Throwable) {
                emitEffect(ShareableLinkFailedEffect(e))
            }
        }
    }

    /**
     * The share option is stored as recent only after a link has been built.
     */
    fun shareAsLink(clickedItem: ShareSection.ShareAction, video: FeedVideoUiModel) {
        viewModelScope.launch(dispatcherProvider.main()) {
            emitEffect(ShareLinkDismiss)
            val shareInfo = ShareLinkGenerator.ShareTarget.Video(video.videoId)
            try {
                val shareableLink = shareContent.generateShareLink(shareInfo)
                ShareUtils.saveRecentShareOption(clickedItem.id)
                emitEffect(ShareLinkReady(clickedItem, video, shareableLink))
            } catch (e: Throwable) {
                emitEffect(ShareLinkFailed(e))
            }
        }
    }

    /**
     * The retry effect goes out at once. The mute check on the video's music id then picks the
     * dialog variant and the template flag; Normal saves to the gallery and any other type shares
     * the file.
     */
    fun requestDownload(
        type: FeedDownloadType,
        clickedItem: ShareSection.ShareAction,
        video: FeedVideoUiModel
    ) {
        emitEffect(RequestDownloadRetry)

        viewModelScope.launch {
            val noAudio = feedDownloadChecker.shouldMute(video.music?.id)
            if (type == FeedDownloadType.Normal) {
                downloadToGallery(clickedItem, video, noAudio)
            } else {
                shareAsVideo(clickedItem, video, noAudio)
            }
        }
    }

    /**
     * Converts the processor's Int progress into the Float progress the dialog effects carry. When
     * the processor skips its own work, downloadVideo fetches videoUrl into filePath.path, and
     * only errors from that download go straight to onError.
     */
    private fun runWithDownloadProgress(
        uiModel: FeedVideoUiModel,
        isShowLoad: Boolean,
        isDownloadTemplate: Boolean,
        onLoading: (Float) -> Unit,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val request =
            FeedVideoProcessor.Request(
                uiModel.videoId,
                uiModel.filePath.path,
                uiModel.filePath.cachePath,
                uiModel.owner.name
            )
        // the processor reports progress and asks for the file to be downloaded when it is not cached yet
        watermarkApplyManager.process(
            isShowLoad,
            isDownloadTemplate,
            request,
            object : FeedVideoProcessor.ProcessCallback {
                override fun onProgress(progress: Int) {
                    onLoading(progress.toFloat())
                }

                override fun onSuccess() {
                    onSuccess.invoke()
                }

                override fun onSkipped() {
                    downloadVideo(uiModel.videoId, uiModel.filePath.path, uiModel.videoUrl, onError)
                }

                override fun onError(error: BaseDomainException) {
                    onError.invoke(error)
                }
            }
        )
    }

    /**
     * No loading is shown by the processor here. Each progress update sends a copy of the first
     * SharePreparing effect, which starts at 0.
     */
    private fun shareAsVideo(
        clickedItem: ShareSection.ShareAction,
        video: FeedVideoUiModel,
        noAudio: Boolean
    ) {
        val variant =
            if (noAudio) FeedDownloadProgressDialog.Variant.NoAudio else FeedDownloadProgressDialog.Variant.Simple
        val shareEvent = FeedEffect.SharePreparing(variant, 0.0f)
        emitEffect { shareEvent }
        runWithDownloadProgress(
            uiModel = video,
            isShowLoad = false,
            isDownloadTemplate = noAudio,
            onLoading = { progress -> emitEffect { shareEvent.copy(progress = progress) } },
            onSuccess = { emitEffect(ShareVideoReady(clickedItem, video)) },
            onError = { emitEffect(ShareVideoFailed(it)) }
        )
    }

    /**
     * Same flow as shareAsVideo, except the processor is asked to show loading and the results are
     * the download effects.
     */
    private fun downloadToGallery(
        clickedItem: ShareSection.ShareAction,
        video: FeedVideoUiModel,
        noAudio: Boolean
    ) {
        val variant =
            if (noAudio) FeedDownloadProgressDialog.Variant.NoAudio else FeedDownloadProgressDialog.Variant.Simple
        val downloadEvent = FeedEffect.DownloadPreparing(variant, 0.0f)
        emitEffect { downloadEvent }
        runWithDownloadProgress(
            uiModel = video,
            isShowLoad = true,
            isDownloadTemplate = noAudio,
            onLoading = { progress -> emitEffect { downloadEvent.copy(progress = progress) } },
            onSuccess = { emitEffect(DownloadReadyEffect(clickedItem, video)) },
            onError = { emitEffect(DownloadFailedEffect(it)) }
        )
    }

    /**
     * The processor is told the download started before it begins, then told it finished or failed
     * once the downloader returns; on failure the error also goes to onFailed.
     */
    private fun downloadVideo(
        videoId: String,
        destination: String,
        source: String,
        onFailed: (Throwable) -> Unit
    ) {
        watermarkApplyManager.receiveDownloadStarted(videoId)
        val request = DownloadRequest()
        request.source = source
        request.destination = destination
        viewModelScope.launch(dispatcherProvider.main()) {
            try {
                downloader.executeCoroutine(request)
                watermarkApplyManager.receiveDownloadFinished(videoId)
            } catch (e: Throwable) {
                watermarkApplyManager.receiveDownloadError(videoId)
                onFailed(e)
            }
        }
    }

    /**
     * Marks only the matching video as opened; no other item changes.
     */
    fun openSensitiveCover(videoId: String) {
        updateFeedListAndEmit { list ->
            list
                .map {
                    if (it is FeedVideoUiModel && it.videoId == videoId) {
                        it.copy(openedSensitive = true)
                    } else {
                        it
                    }
                }
        }
    }

    /**
     * Flips the video's current privacy optimistically and restores it if the call fails; no
     * effect is sent either way.
     */
    fun changeIxdenexPrivacy(video: FeedVideoUiModel) {
        viewModelScope.launch {
            val isPrivate = !video.isPrivate
            try {
                updatePrivacy(video.videoId, isPrivate)
                changeIxdenexPrivacy.executeCoroutine(video.videoId, isPrivate)
            } catch (e: Throwable) {
                updatePrivacy(video.videoId, !isPrivate)
            }
        }
    }

    /**
     * Runs the remix action on the IO dispatcher and hands it this ViewModel.
     */
    fun startRemix(uiModel: FeedVideoUiModel) {
        emitEffect(StartRemixDismiss)

        viewModelScope.launch(dispatcherProvider.io()) {
            StartRemixAction(uiModel, this@FeedViewModel).run()
        }
    }

    /**
     * A refresh places ads across the new page from the placement's starting index. A load-more
     * continues from the current list size and the last ad index, both treated as 0 when there is
     * no state yet.
     */
    private fun getAdPositions(
        action: LoadListAction,
        response: GetIxdenexListResult,
        previousState: FeedUiModel?
    ): List<Int> =
        if (action == LoadListAction.REFRESH) {
            buildAdPositions(response.lomotifs.size, placements.initialPlacement, placements.subsequentOffset)
        } else {
            nextAdPositions(
                previousState?.ixdenexList?.size ?: 0,
                response.lomotifs.size,
                previousState?.lastAdIndex ?: 0,
                placements.subsequentOffset
            )
        }

    /**
     * With no positions, the function returns with no request and no tracking. Otherwise it asks
     * for one ad per position and reports how many actually loaded. Any error gives an empty list,
     * which the caller treats as no ad slots.
     */
    private suspend fun fetchAds(indices: List<Int>, currentAdUnitId: String): List<FeedNativeAdsModel> {
        return try {
            if (indices.isEmpty()) {
                return emptyList()
            }
            Analytics.adTracker.onRequested(AdMetric.Native(Source.AdLocation.FeaturedFeed, indices.size))
            val ads =
                Ads
                    .fetch(currentAdUnitId, indices.size)
                    .map {
                        FeedNativeAdsModel(
                            isFullScreen = fullScreenOverride,
                            nativeAd = it
                        )
                    }
            Analytics.adTracker.onLoaded(AdMetric.Native(Source.AdLocation.FeaturedFeed, ads.size))
            ads
        } catch (ex: Throwable) {
            // ignored when something happens during fetching Native Ads
            // we shall keep the list of Lomotifs in the Feed
            emptyList()
        }
    }

    /**
     * Records the video in the share icon cache and flags the model so the share animation is
     * marked as played.
     */
    fun onShareAnimated(video: FeedVideoUiModel) {
        ixdenexShareIconCache.markBlocked(video.videoId)
        updateFeedListAndEmit { list ->
            list.map {
                if (it is FeedVideoUiModel && it.videoId == video.videoId) {
                    it.copy(hasPlayedSharedAnim = true)
                } else {
                    it
                }
            }
        }
    }

    /**
     * Sets the reload flag on every video in the list; other items are left alone.
     */
    fun updateAllSharedIconReloadState() {
        updateFeedListAndEmit { list ->
            list.map {
                if (it is FeedVideoUiModel) {
                    it.copy(shouldReloadShareIcon = true)
                } else {
                    it
                }
            }
        }
    }

    /**
     * Does nothing while the state has no data, so list edits that arrive before the first load,
     * or after a failure, are dropped.
     */
    private fun updateFeedListAndEmit(transform: (List<FeedItem>) -> List<FeedItem>) {
        val state = uiState.value.data ?: return
        val updated = state.copy(ixdenexList = transform(state.ixdenexList))
        uiState.update { updated }
    }

    /**
     * The guard flag is reset on both the success and error paths, so the next request is accepted
     * once this one ends.
     */
    fun postFavoriteIxdenex(currentVideo: FeedVideoUiModel, isFavorite: Boolean) {
        if (favoriteInProgress) {
            return
        }
        favoriteInProgress = true
        emitEffect(PostFavoriteDismiss)

        viewModelScope.launch(dispatcherProvider.main()) {
            try {
                ixdenexFavorite.updateVisibility(currentVideo.videoId, isFavorite)
                updateFavoriteStatusInIxdenex(currentVideo.videoId, isFavorite.not())
                emitEffect(PostFavoriteUpdate(isFavorite, currentVideo))
                favoriteInProgress = false
            } catch (ex: Throwable) {
                favoriteInProgress = false
                emitEffect(PostFavoriteError(ex))
            }
        }
    }

    /**
     * The dismiss effect goes out first. The block event and success effect follow only if the
     * report call succeeds, and a failure sends ReportError with the same reason and description.
     */
    fun reportIxdenex(video: FeedVideoUiModel, reason: String, description: String? = null) {
        val videoId = video.videoId
        viewModelScope.launch {
            try {
                emitEffect(ReportDismiss)
                reportIxdenex.executeCoroutine(videoId, reason, description)
                GlobalEventBus.post(IxdenexBlockedEvent(videoId))
                emitEffect(ReportSuccess(video, reason, description))
                // This listener also handles the IxdenexBlockedEvent posted at 1003. Setting
                // isBlocked twice gives the same result.
                updateBlockState(videoId)
            } catch (e: Throwable) {
                emitEffect(ReportError(video, reason, description, e))
            }
        }
    }

    /**
     * The dismiss effect goes out before the call; the result effect carries the text so the UI
     * can match it to the request.
     */
    fun postFeedbackSuggestion(text: String, isRating: Boolean) {
        viewModelScope.launch {
            try {
                emitEffect(PostFeedbackDismiss)

                feedbackSuggestion.executeCoroutine(text)

                emitEffect(PostFeedbackSuccess(text, isRating))
            } catch (ex: Throwable) {
                emitEffect(PostFeedbackError(text, ex))
            }
        }
    }

    /**
     * A review flow that completes is tracked as a store rating; any error is tracked as an
     * ignored request.
     */
    fun requestReview(activity: FragmentActivity) {
        viewModelScope.launch(dispatcherProvider.main()) {
            try {
                review.requestReviewFlow(activity)
                Analytics.getEventTrackers().track(RatingEvent.RateOnStore)
            } catch (e: Throwable) {
                Analytics.getEventTrackers().track(RatingEvent.IgnoreStoreRatingRequest)
            }
        }
    }
}
