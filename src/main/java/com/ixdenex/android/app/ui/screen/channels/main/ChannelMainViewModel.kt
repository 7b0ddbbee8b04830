/*
 * Backs a channel detail screen by loading a channel through its use cases, caching it, and
 * publishing it through LiveData and one-off effects sent with emitEffect. The channel comes first
 * from saved-state arguments (requireChannel), then from fetchChannelDetails, which sends each
 * result through updateChannel to refresh the cache, the LiveData and the shared membership
 * stream. Join, leave, report, share, edit and editor-flow actions read channelLiveData, so they
 * do nothing until a fetch has published a channel. Each action checks its preconditions, runs its
 * use case in viewModelScope and answers with a success or failure ChannelAction. Login updates
 * from the global event bus trigger a forced refresh.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import analytics.Analytics
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.common.args.RequestArgs
import app.event.ChannelJoinedEvent
import app.event.SubscribedChannelFromChannelDetail
import app.event.UserLoginUpdate
import app.event2.postEvent
import app.analytics.events.ChannelEvent.ChannelLeft
import app.analytics.events.ChannelEvent.ReportChannel
import app.analytics.events.ChannelEvent.ChannelItemEvent.Join
import app.analytics.events.ChannelEvent.ChannelItemEvent.PageView
import app.user.currentUserId
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.common.util.refreshUserCreativeCloud
import com.ixdenex.android.app.ui.screen.channels.main.join.member.ChannelMembershipLiveData
import com.ixdenex.android.app.ui.screen.feed.ShareUtils
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import com.ixdenex.android.domain.entity.social.channels.ChannelPostPermission
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.channels.createChannelFromId
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.error.ChannelFeatureException
import com.ixdenex.android.domain.usecase.social.channels.ChannelByIdUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipRemoveUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipUpdateUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelPostPermissionUseCase
import com.ixdenex.android.domain.usecase.social.channels.GetMembershipUseCase
import com.ixdenex.android.domain.usecase.social.channels.KickChannelMemberUseCase
import com.ixdenex.android.domain.usecase.social.channels.ReportContent
import com.ixdenex.android.domain.usecase.util.ShareLinkGenerator
import com.ixdenex.android.domain.usecase.util.ShareLinkGenerator.ShareTarget
import com.ixdenex.android.domain.usecase.util.generateShareLink
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import sharesheet.ShareSection
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ChannelMainViewModel @Inject constructor(
    private val getChannelDetails: ChannelByIdUseCase,
    private val getChannelPostPermission: ChannelPostPermissionUseCase,
    private val joinChannel: ChannelMembershipUpdateUseCase,
    private val shareContent: ShareLinkGenerator,
    private val leaveChannel: ChannelMembershipRemoveUseCase,
    private val removeCollabFromChannel: KickChannelMemberUseCase,
    private val deleteChannelJoinRequest: GetMembershipUseCase,
    private val reportContent: ReportContent,
    private val state: SavedStateHandle
) : BaseViewModel<ChannelAction>() {
    /**
     * Holds the owner-follow flag that updateChannel applies to every fetched channel; it is null
     * until setFollowing is called or the first fetch records the owner's value.
     */
    private var followingState: Boolean? = null
    /**
     * Cached channel that requireChannel and getPostPermission read; it is filled from arguments
     * or replaced by each fetched result.
     */
    private var channel: UGChannel? = null
    /**
     * Makes sure the page-view analytics event is sent once per ViewModel, however many refreshes
     * follow.
     */
    private var channelTracked = false

    private val channelData: MutableLiveData<UGChannel> = MutableLiveData()
    val channelLiveData: LiveData<UGChannel> get() = channelData

    private val loadingState: MutableLiveData<OneShotEvent> = MutableLiveData()
    val loadingStateData: LiveData<OneShotEvent> get() = loadingState

    private val memberState: MutableLiveData<Boolean> = MutableLiveData(false)
    val memberStateData: MutableLiveData<Boolean> get() = memberState

    private val ixdenexInfoState: MutableLiveData<IxdenexInfo> = MutableLiveData()
    val ixdenexInfoData: MutableLiveData<IxdenexInfo> get() = ixdenexInfoState

    private val showProgress: MutableLiveData<Boolean> = MutableLiveData(false)
    val showProgressData: MutableLiveData<Boolean> get() = showProgress

    /**
     * Read lazily from the navigation arguments on first use and passed only to analytics events;
     * missing keys give null.
     */
    private val source by lazy { state.get<Source>("source") }
    private val section by lazy { state.get<Source>("section") }
    private val rank by lazy { state.get<String>("rank") }

    /**
     * Both collectors run in viewModelScope, so they stop when the ViewModel is cleared.
     */
    init {
        GlobalEventBus
            .listen(UserLoginUpdate::class.java)
            .onEach { fetchChannelDetails(true) }
            .launchIn(viewModelScope)
        viewModelScope.launch {
            GlobalEventBus
                .listen(LiveStreamOpenEvent::class.java)
                .collect {
                    ixdenexInfoState.postValue(it.ixdenexInfo)
                }
        }
    }

    /**
     * Sets the follow flag, publishes the membership role to ChannelMembershipLiveData, then
     * caches and posts the channel. postValue is used because callers run inside coroutines.
     */
    private fun updateChannel(channel: UGChannel) {
        // a follow state set locally wins over the fetched one
        followingState?.let {
            // For example, after setFollowing(true) a fetched owner with isFollowing = false is
            // shown as followed. After the first fetch records a value, later fetched values are
            // always replaced by the stored one.
            channel.owner?.isFollowing = it
        } ?: run {
            followingState = channel.owner?.isFollowing
        }
        ChannelMembershipLiveData.postEvent(ChannelMembership(channel.id, role = channel.role))
        this.channel = channel
        channelData.postValue(channel)
    }

    /**
     * Prefers a full channel passed as "channel_detail"; otherwise it builds a placeholder from
     * "channel_id". It throws IllegalStateException when neither argument is present.
     */
    private fun getChannelFromArguments(): UGChannel {
        return state.get<UGChannel>("channel_detail") ?: run {
            val channelId = state.get<String>("channel_id") ?: throw IllegalStateException("Channel must be provided")
            createChannelFromId(channelId)
        }
    }

    private fun startEditorFlow(media: Media? = null, type: EditorFlowType, songCoverMode: Boolean) {
        // Does nothing until a channel has been published by a fetch.
        val channel = channelLiveData.value ?: return
        if (isUserLoggedIn()) {

            // check membership
            if (!channel.isMember && getCurrentUser()?.id != channel.ownerId) {
                emitEffect { ChannelAction.CreateProjectFailed(ChannelFeatureException.NotMemberException) }
                return
            }

            // Resets the shared editor state for the flow type before it is tagged with this
            // channel and the song-cover flag. The order matters, because the reset comes before
            // the metadata is written.
            refreshUserCreativeCloud(ucc(), type)
            ucc().metadata().channel = channel
            ucc().metadata().isSongCoverMode = songCoverMode

            // add media from cta, if any
            if (media != null && !ucc().containsSimilar(media)) {
                ucc().audio().clear()
                ucc().add(media)
            }
            // The draft is marked as coming from a channel call-to-action and sent to the UI as a
            // "draft" extra in the request bundle.
            val draft = ucc().buildDraft(Draft.Metadata.SourceType.CHANNEL_CTA)
            val args = RequestArgs.Builder()
                .putExtra("draft", draft)
                .build().toBundle()
            emitEffect { ChannelAction.CreateProject(args) }
        } else {
            emitEffect { ChannelAction.CreateProjectFailed(AuthenticationFailException) }
        }
    }

    fun createProjectFromClips() {
        startEditorFlow(type = EditorFlowType.CLIPS_TO_MUSIC_TO_EDITOR, songCoverMode = false)
    }

    /**
     * Emits Idle first so a repeated result effect is seen as new. It then emits RequestDeleted
     * with the membership returned by the use case, or RequestDeleteFailed on any error.
     */
    fun deleteJoinRequest(channelId: String, userId: String) {
        viewModelScope.launch {
            try {
                emitEffect { ChannelAction.Idle }
                val result = deleteChannelJoinRequest.getMembership(channelId, userId)
                emitEffect { ChannelAction.RequestDeleted(channelMembership = result) }
            } catch (e: Throwable) {
                emitEffect { ChannelAction.RequestDeleteFailed(e) }
            }
        }
    }

    fun editChannel() {
        if (isUserLoggedIn()) {
            // Only the owner can edit. If no channel is published yet, the null owner id matches
            // only a null current user id.
            if (channelLiveData.value?.ownerId == getCurrentUser()?.id) {
                emitEffect { ChannelAction.EditChannel(requireChannel()) }
            } else {
                emitEffect { ChannelAction.EditChannelFailed(ChannelFeatureException.UserNotOwnerException) }
            }
        } else {
            emitEffect { ChannelAction.EditChannelFailed(AuthenticationFailException) }
        }
    }

    /**
     * Lazily falls back to the navigation arguments and caches the result, so later calls skip the
     * lookup.
     */
    fun requireChannel(): UGChannel {
        return channel ?: getChannelFromArguments().also { channel = it }
    }

    fun fetchChannelDetails(forceRefresh: Boolean = false) {
        val id = getChannelId() ?: return
        viewModelScope.launch {
            // Only forced refreshes, such as the one after a login update, post the loading event;
            // plain refetches after join or leave run silently.
            if (forceRefresh)
                loadingState.postValue(OneShotEvent(true))
            try {
                val result = getChannelDetails.getChannel(id)
                // The first successful fetch carries the full channel data, so the page view is
                // tracked with it.
                if (!channelTracked) {
                    Analytics.getEventTrackers().track(
                        PageView(
                            channelData = result,
                            actionSource = source,
                            itemRank = rank,
                            itemSection = section,
                            viewingUserId = currentUserId(),
                        )
                    )
                    channelTracked = true
                }
                updateChannel(result)
            } catch (e: Throwable) {
                emitEffect { ChannelAction.ChannelLoadError(e) }
            }
        }
    }

    /**
     * Throws when the resolved channel has no id; share links and fetches depend on this id.
     */
    fun getChannelId(): String {
        return requireChannel().id!!
    }

    fun getPostPermission(): ChannelPostPermission {
        // A missing role is passed as an empty string, as happens after leaveChannel clears it.
        return getChannelPostPermission.getPostPermission(requireChannel().role.orEmpty())
    }

    /**
     * The checks run in order: already a member, owner, then semi-private. A semi-private channel
     * cannot be joined directly, so it is reported as NotMemberException and no request is sent.
     */
    fun joinChannelAction() {
        val channel = channelLiveData.value ?: return
        if (isUserLoggedIn()) {
            if (channel.isMember) {
                emitEffect { ChannelAction.JoinFailed(ChannelFeatureException.AlreadyMemberException) }
                return
            }

            if (channel.ownerId == getCurrentUser()?.id) {
                emitEffect { ChannelAction.JoinFailed(ChannelFeatureException.OwnerCannotJoinException) }
                return
            }

            if (channel.privacy == UGChannel.Privacy.SEMI_PRIVATE.value) {
                emitEffect { ChannelAction.JoinFailed(ChannelFeatureException.NotMemberException) }
                return
            }

            viewModelScope.launch {
                try {
                    val membership = ChannelMembership(channelId = channel.id, userId = getCurrentUser()?.id)
                    joinChannel.updateMembership(membership)
                    Analytics.getEventTrackers().track(
                        Join(
                            channelData = channel,
                            actionSource = source,
                            joiningUserId = currentUserId()
                        )
                    )
                    // After the join succeeds, other screens are told through the bus and the
                    // channel is refetched so role and member state match the server.
                    GlobalEventBus.post(ChannelJoinedEvent(channel))
                    GlobalEventBus.post(SubscribedChannelFromChannelDetail(true, channel.id ?: ""))
                    emitEffect { ChannelAction.Join }
                    fetchChannelDetails()
                } catch (e: Throwable) {
                    // If the server says the user is already a member, the channel is refetched to
                    // fix the stale local state and no error is shown.
                    if (e == ChannelFeatureException.AlreadyMemberException) {
                        fetchChannelDetails()
                    } else {
                        emitEffect { ChannelAction.JoinFailed(e) }
                    }
                }
            }
        } else {
            emitEffect { ChannelAction.JoinFailed(AuthenticationFailException) }
        }
    }

    fun leaveChannel() {
        val channel = channelLiveData.value ?: return
        val channelId = channel.id ?: return
        // Precondition failures are thrown inside the coroutine so they reach the same catch and
        // come out as LeaveFailed.
        viewModelScope.launch {
            try {
                // verify that user is logged in
                if (!isUserLoggedIn()) throw AuthenticationFailException

                // verify that the user is not owner
                val currentUser = getCurrentUser()
                if (channel.ownerId == currentUser?.id)
                    throw ChannelFeatureException.OwnerCannotLeaveException

                emitEffect { ChannelAction.Idle }

                // Members remove their own membership, while collaborators go through the
                // member-kick use case with their own id. Any other role, owner or empty included,
                // is treated as unable to leave.
                when (channel.role) {
                    ChannelRoles.MEMBER.tag -> {
                        val membership = ChannelMembership(channelId = channelId, userId = currentUser?.id)
                        leaveChannel.removeMembership(membership)
                    }
                    ChannelRoles.COLLABORATOR.tag -> {
                        currentUser?.id?.let {
                            removeCollabFromChannel.removeMember(channelId, it)
                        }
                    }
                    else -> throw ChannelFeatureException.OwnerCannotLeaveException
                }

                // The same ChannelJoinedEvent is posted on leave, so listeners refresh on any
                // membership change.
                GlobalEventBus.post(ChannelJoinedEvent(channel = channel))
                Analytics.getEventTrackers().track(ChannelLeft(channel, true, currentUserId()))
                GlobalEventBus.post(SubscribedChannelFromChannelDetail(false, channelId))
                fetchChannelDetails()
                // The fetch above runs in its own coroutine, so the cached role is cleared at
                // once. getPostPermission then stops granting member rights before the refetched
                // channel arrives.
                this@ChannelMainViewModel.channel?.role = ""
                emitEffect { ChannelAction.Leave }
            } catch (e: Throwable) {
                // Being told the user is not a member means the local state was stale, so the
                // channel is refetched quietly.
                if (e == ChannelFeatureException.NotMemberException) {
                    fetchChannelDetails()
                } else {
                    emitEffect { ChannelAction.LeaveFailed(e) }
                }
            }
        }
    }

    fun postReportChannel(reason: String, reasonText: String? = null) {
        val channel = channelLiveData.value ?: return
        viewModelScope.launch {
            emitEffect { ChannelAction.Idle }
            try {
                // Null id, name or description are sent as empty strings; reasonText stays
                // optional.
                reportContent.executeCoroutine(
                    ReportContent.Type.CHANNEL,
                    id = channel.id ?: "",
                    reason = reason,
                    name = channel.name ?: "",
                    desc = channel.description ?: "",
                    reasonText = reasonText
                )
                Analytics.getEventTrackers().track(
                    ReportChannel(
                        channel = channel,
                        userId = currentUserId()
                    )
                )
                // Both the success and failure effects carry the reason, so the UI can tell which
                // report finished.
                emitEffect { ChannelAction.Reported(reason) }
            } catch (e: Throwable) {
                emitEffect { ChannelAction.ReportFailed(reason, e) }
            }
        }
    }

    fun setShowProgress(doShow: Boolean) {
        // Uses setValue, so this must be called on the main thread, unlike the postValue calls
        // made from coroutines.
        showProgress.value = doShow
    }

    fun shareChannel(clickedItem: ShareSection.ShareAction, copyLink: Boolean = false) {
        viewModelScope.launch {
            try {
                emitEffect { ChannelAction.Idle }
                // The link is built from getChannelId, which throws when there is no id, so the
                // failure becomes ShareFailed.
                val url = shareContent.generateShareLink(
                    ShareTarget.Channel(channelId = getChannelId())
                )
                // The share option is only saved as recent after a link was generated.
                ShareUtils.saveRecentShareOption(clickedItem.id)
                emitEffect {
                    // copyLink chooses between copying the URL and handing it to the selected app.
                    if (copyLink) {
                        ChannelAction.CopyShareLink(url)
                    } else {
                        ChannelAction.ShareToApp(clickedItem, url)
                    }
                }
            } catch (e: Throwable) {
                emitEffect { ChannelAction.ShareFailed(e) }
            }
        }
    }

    fun createSongCoverProject(media: Media) {
        startEditorFlow(
            media = media,
            type = EditorFlowType.SONG_COVER_CLIPS_TO_EDITOR,
            songCoverMode = true
        )
    }

    fun setFollowing(isFollowing: Boolean) {
        // Stored only; it is applied to the owner on the next updateChannel.
        followingState = isFollowing
    }

    fun setMemberState(member: Boolean) {
        memberState.value = member
    }
}
