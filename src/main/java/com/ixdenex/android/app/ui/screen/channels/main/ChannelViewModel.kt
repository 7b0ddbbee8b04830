/*
 * Drives a channel detail screen: it works out which channel to show from saved navigation state,
 * loads its details through a use case and republishes them as LiveData, while one-off outcomes
 * such as errors, joins, shares and edits go out through postState. Most user actions start from
 * the channel last published to channelLiveData. Where needed they check login, ownership or
 * membership locally, then call a use case on viewModelScope and report the result as a
 * ChannelState. Joining and leaving also broadcast events on GlobalEventBus, and a
 * ChannelRefreshEvent from the bus forces a reload. Loading, tracking and the membership actions
 * all share the cached channel field and the trackingStarted flag.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import logging.Logger
import com.ixdenex.android.app.data.util.getCurrentUser as currentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn as isLoggedIn
import com.ixdenex.android.app.ui.common.util.ProjectCreationHelper
import com.ixdenex.android.app.ui.screen.channels.main.join.member.TextEditorAction
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.events.types.ChannelEvents
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import com.ixdenex.android.domain.entity.social.channels.ChannelPostPermission
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.channels.createChannelFromId
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.error.ChannelFeatureException
import com.ixdenex.android.domain.usecase.social.channels.DeleteChannelJoinRequestUseCase
import com.ixdenex.android.domain.usecase.social.channels.GetChannelDetailsUseCase
import com.ixdenex.android.domain.usecase.social.channels.GetChannelPostPermissionUseCase
import com.ixdenex.android.domain.usecase.social.channels.JoinChannelUseCase
import com.ixdenex.android.domain.usecase.social.channels.LeaveChannelUseCase
import com.ixdenex.android.domain.usecase.social.channels.RemoveCollabFromChannelUseCase
import com.ixdenex.android.domain.usecase.social.channels.ReportContent
import com.ixdenex.android.domain.usecase.util.ShareContentUseCase
import com.ixdenex.android.domain.usecase.util.executeCoroutine
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import je.ChannelTracker
import jf.BundleArgs
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import me.ChannelJoinedEvent
import me.ChannelLeftEvent
import me.ChannelMembershipEvent
import me.ChannelRefreshEvent
import qj.LiveDataUtil
import uh.Analytics

class ChannelViewModel constructor(
    private val getChannelDetails: GetChannelDetailsUseCase,
    private val getChannelPostPermission: GetChannelPostPermissionUseCase,
    private val joinChannel: JoinChannelUseCase,
    private val shareContent: ShareContentUseCase,
    private val leaveChannel: LeaveChannelUseCase,
    private val removeCollabFromChannel: RemoveCollabFromChannelUseCase,
    private val deleteChannelJoinRequest: DeleteChannelJoinRequestUseCase,
    private val reportContent: ReportContent,
    private val state: SavedStateHandle
) : BaseViewModel<ChannelState>() {

    /**
     * Filled by requireChannel from saved state and replaced by each successful load in
     * applyChannel. It can briefly differ from channelLiveData because postValue delivers later.
     */
    private var channel: UGChannel? = null
    /**
     * These navigation arguments are read from SavedStateHandle on first access only, so later
     * changes to those keys are not seen. requestSourceDelegate takes the id of the same "source"
     * value.
     */
    private val sourceDelegate = lazy { state.get<Source>("source") }
    private val requestSourceDelegate = lazy { readSource()?.id }
    private val sectionDelegate = lazy { state.get<Source>("section") }
    private val rankDelegate = lazy { state.get<String>("rank") }

    private val channelData: MutableLiveData<UGChannel> = MutableLiveData()

    val channelLiveData: LiveData<UGChannel> = channelData

    private val stateData: MutableLiveData<ChannelLoadState> = MutableLiveData()

    val stateLiveData: LiveData<ChannelLoadState> = stateData

    /**
     * Starts as false, like postingEnabledData. Both are written with setValue by their setters,
     * so those setters must run on the main thread.
     */
    private val loadingData: MutableLiveData<Boolean> = MutableLiveData(false)

    val loadingLiveData: MutableLiveData<Boolean> = loadingData

    private val ixdenexInfoData: MutableLiveData<IxdenexInfo> = MutableLiveData()

    val ixdenexInfoLiveData: MutableLiveData<IxdenexInfo> = ixdenexInfoData

    private val postingEnabledData: MutableLiveData<Boolean> = MutableLiveData(false)

    val postingEnabledLiveData: MutableLiveData<Boolean> = postingEnabledData

    /**
     * Owner follow state that survives reloads. Once known, applyChannel writes it onto each
     * fetched owner instead of keeping the fetched copy.
     */
    private var ownerFollowing: Boolean? = null

    /**
     * Limits the detail analytics event and the ChannelTracker call to the first successful load;
     * trackChannelInteraction can reset it.
     */
    private var trackingStarted: Boolean = false

    /**
     * Both bus subscriptions live as long as viewModelScope. The initial fetch is forced, so the
     * screen gets ChannelLoadState(true) before the first details arrive. If saved state holds
     * neither channel key, requireChannel throws out of construction.
     */
    init {
        GlobalEventBus.observe<ChannelRefreshEvent>()
            .onEach {
                fetchChannelDetails(true)
            }
            .launchIn(viewModelScope)
        viewModelScope.launch {
            GlobalEventBus.observe<ChannelIxdenexInfoUpdated>()
                .collect {
                    ixdenexInfoData.postValue(it.ixdenexInfo)
                }
        }
        fetchChannelDetails(true)
    }

    /**
     * Throws through requireChannel when no channel can be resolved, and the !! throws if the
     * resolved channel has a null id.
     */
    val channelId: String
        get() = requireChannel().id!!

    /**
     * Recomputed from the cached channel's role on every read, so it follows role changes such as
     * the one leaveChannel makes.
     */
    val postPermission: ChannelPostPermission
        get() = getChannelPostPermission.execute(requireChannel().role)

    fun setLoading(value: Boolean) {
        loadingData.value = value
    }

    fun setPostingEnabled(enable: Boolean) {
        postingEnabledData.value = enable
    }

    /**
     * Overrides the owner's follow state on every later applyChannel.
     */
    fun setOwnerFollowing(isFollowing: Boolean) {
        ownerFollowing = isFollowing
    }

    private fun readSource(): Source? = sourceDelegate.value

    private fun readSection(): Source? = sectionDelegate.value

    private fun readRank(): String? = rankDelegate.value

    private fun readRequestSource(): String? = requestSourceDelegate.value

    /**
     * Resolution order is the cached channel, then a full UGChannel under "channel_detail", then a
     * bare channel built from the "channel_id" string. Whatever is found gets cached, so saved
     * state is read again only while nothing has been resolved.
     */
    fun requireChannel(): UGChannel {
        val ucc = channel
        if (ucc != null) return ucc
        val ugChannel = state.get<UGChannel>(
            "channel_detail"
        ) ?: state.get<String>(
            "channel_id"
        )?.let(::createChannelFromId) ?: run {
            // Here channel is still null, so trackChannelInteraction only logs and clears
            // trackingStarted before the exception reaches the caller.
            trackChannelInteraction()
            throw IllegalStateException("Channel must be provided")
        }
        channel = ugChannel
        return ugChannel
    }

    /**
     * forceRefresh only decides whether a loading state is posted first; the action handlers call
     * this without it to refresh silently. Any failure, including one in tracking, becomes
     * DetailsError and leaves the previous channel in place.
     */
    fun fetchChannelDetails(forceRefresh: Boolean = false) {
        val channelId = channelId ?: return
        viewModelScope.launch {
            if (forceRefresh) {
                stateData.postValue(ChannelLoadState(true))
            }
            try {
                val ch = getChannelDetails.execute(channelId)
                // Example: the init fetch sets the flag, so a later reload from
                // ChannelRefreshEvent skips both tracking calls.
                if (!trackingStarted) {
                    Analytics.get()
                        .track(
                            ChannelEvents.WithSource.ChannelDetail(
                                ch,
                                readSource(),
                                readRank(),
                                readSection()
                            )
                        )
                    ChannelTracker.track(readSource()?.id, ch)
                    trackingStarted = true
                }
                applyChannel(ch)
            } catch (e: Throwable) {
                postState {
                    ChannelState.DetailsError(e)
                }
            }
        }
    }

    /**
     * Runs on every successful load. The cached channel is updated synchronously here, while
     * channelData.postValue reaches observers later on the main thread.
     */
    private fun applyChannel(ch: UGChannel) {
        // Maintain following state
        ownerFollowing?.let {
            ch.owner?.isFollowing = it
        } ?: run {
            ownerFollowing = ch.owner?.isFollowing
        }
        // Publishes the current role, keyed by channel id, to the shared LiveData that
        // TextEditorAction exposes.
        LiveDataUtil.put(
            TextEditorAction.membershipLiveData, ChannelMembership(ch.id, role = ch.role)
        )
        channel = ch
        channelData.postValue(ch)
    }

    /**
     * Login is checked before ownership, so a logged-out user gets AuthenticationFailException
     * rather than UserNotOwnerException. Ownership is compared against channelLiveData, not the
     * cached channel.
     */
    fun editChannel() {
        if (isLoggedIn()) {
            if (channelLiveData.value?.ownerId == currentUser()?.id) {
                postState {
                    ChannelState.EditChannel(requireChannel())
                }
            } else {
                postState { ChannelState.EditError(ChannelFeatureException.UserNotOwnerException) }
            }
        } else {
            postState { ChannelState.EditError(AuthenticationFailException) }
        }
    }

    fun createProject() {
        startProjectCreation(EditorFlowType.CLIPS_TO_MUSIC_TO_EDITOR, false)
    }

    fun createSongCoverProject() {
        startProjectCreation(EditorFlowType.SONG_COVER_CLIPS_TO_EDITOR, true)
    }

    /**
     * Does nothing until details have been published to channelLiveData. Only members and the
     * owner may create; anyone else gets NotMemberException.
     */
    private fun startProjectCreation(type: EditorFlowType, songCoverMode: Boolean) {
        val channel = channelLiveData.value ?: return
        if (isLoggedIn()) {
            if (!channel.isMember() && !(currentUser()?.id == channel.ownerId)) {
                postState { ChannelState.CreateProjectError(ChannelFeatureException.NotMemberException) }
                return
            } else {
                // The flow is started before its metadata is set, and the draft is built last so
                // it carries this channel and the songCoverMode flag; the screen receives it in a
                // bundle under "draft".
                ProjectCreationHelper.start(ucc(), type)
                ucc().metadata().channel = channel
                ucc().metadata().songCoverMode = songCoverMode
                val draft = ucc().buildDraft(Draft.Metadata.SourceType.CHANNEL_CTA)
                val extras = BundleArgs.Builder().put("draft", draft).build().toBundle()
                postState { ChannelState.CreateProject(extras) }
            }
        } else {
            postState { ChannelState.CreateProjectError(AuthenticationFailException) }
        }
    }

    /**
     * Checks run in order: already a member, then owner, then a semi-private channel, which cannot
     * be joined directly and reports NotMemberException. Only a channel that passes all three
     * reaches the use case.
     */
    fun joinChannel() {
        val channel = channelLiveData.value ?: return
        if (isLoggedIn()) {
            if (channel.isMember()) {
                postState { ChannelState.JoinError(ChannelFeatureException.AlreadyMemberException) }
            } else if (channel.ownerId == currentUser()?.id) {
                postState { ChannelState.JoinError(ChannelFeatureException.OwnerCannotJoinException) }
            } else if (channel.privacy == UGChannel.Privacy.SEMI_PRIVATE.value) {
                postState { ChannelState.JoinError(ChannelFeatureException.NotMemberException) }
            } else {
                viewModelScope.launch {
                    try {
                        val membership =
                            ChannelMembership(channel.id, memberId = currentUser()?.id)
                        joinChannel.execute(membership)
                        Analytics.get()
                            .track(ChannelEvents.WithSource.ChannelJoin(channel, readSource(), null, null))
                        // Other screens hear about the join through these bus events before this
                        // screen refreshes. The refresh is not forced, so no loading state is
                        // shown.
                        GlobalEventBus.post(ChannelJoinedEvent(channel))
                        GlobalEventBus.post(ChannelMembershipEvent(true, channel.id.orEmpty()))
                        postState {
                            ChannelState.Joined
                        }
                        fetchChannelDetails()
                    } catch (e: Throwable) {
                        // Matched against the exception object itself. If the server says the user
                        // is already a member, local data is treated as stale and reloaded instead
                        // of showing an error.
                        if (e == ChannelFeatureException.AlreadyMemberException) {
                            fetchChannelDetails()
                        } else {
                            postState {
                                ChannelState.JoinError(e)
                            }
                        }
                    }
                }

            }
        } else {
            postState { ChannelState.JoinError(AuthenticationFailException) }
        }
    }

    /**
     * Unlike joinChannel, the login and owner checks throw inside the coroutine, so they reach the
     * screen as LeaveError through the shared catch. Processing is posted only after both pass.
     */
    fun leaveChannel() {
        val ch = channelLiveData.value ?: return
        val chId = ch.id ?: return
        viewModelScope.launch {
            try {
                if (!isLoggedIn()) {
                    throw AuthenticationFailException
                }
                val user = currentUser()
                if (ch.ownerId == user?.id) {
                    throw ChannelFeatureException.OwnerCannotLeaveException
                }
                postState { ChannelState.Processing }
                // The role tag picks the use case: members leave, and collaborators are removed by
                // user id (skipped when there is no user id). Any other role is rejected as
                // OwnerCannotLeaveException.
                when (ch.role) {
                    ChannelRoles.MEMBER.tag -> {
                        val membership = ChannelMembership(chId, memberId = user?.id)
                        leaveChannel.execute(membership)
                    }
                    ChannelRoles.COLLABORATOR.tag -> user?.id?.let { id ->
                        removeCollabFromChannel.execute(chId, id)
                    }
                    else -> throw ChannelFeatureException.OwnerCannotLeaveException
                }
                GlobalEventBus.post(ChannelLeftEvent(ch))
                Analytics.get().track(ChannelEvents.ChannelLeave(track = ch, isMember = true))
                GlobalEventBus.post(ChannelMembershipEvent(false, chId))
                // fetchChannelDetails launches its own coroutine, so the role cleared on the next
                // line takes effect at once. It lasts until that reload's applyChannel replaces
                // the cached channel.
                fetchChannelDetails()
                channel?.role = ""
                postState {
                    ChannelState.Left
                }
            } catch (e: Throwable) {
                // A NotMemberException means the local role is out of date, so the channel is
                // reloaded rather than an error shown.
                if (e == ChannelFeatureException.NotMemberException) {
                    fetchChannelDetails()
                } else {
                    postState {
                        ChannelState.LeaveError(e)
                    }
                }
            }
        }
    }

    /**
     * A null id, name or description is sent as an empty string. The reason comes back in both
     * Reported and ReportError, so the screen can tell which report finished.
     */
    fun reportChannel(reason: String, text: String? = null) {
        val ch = channelLiveData.value ?: return
        viewModelScope.launch {
            postState {
                ChannelState.Processing
            }
            try {
                reportContent.execute(
                    ReportContent.Type.CHANNEL, ch.id.orEmpty(),
                    reason,
                    contentTitle = ch.name.orEmpty(),
                    contentDescription = ch.description.orEmpty(),
                    additionalText = text
                )
                postState {
                    ChannelState.Reported(reason)
                }
            } catch (e: Throwable) {
                postState {
                    ChannelState.ReportError(reason, e)
                }
            }
        }
    }

    /**
     * The channel id comes from requireChannel, which throws before the coroutine starts if no
     * channel can be resolved. Inside, only the link request is caught.
     */
    fun shareChannel(packageName: String? = null, copyLink: Boolean = false) {
        val channelId = channelId ?: return
        viewModelScope.launch {
            try {
                postState { ChannelState.Processing }
                val link = executeCoroutine(
                    shareContent,
                    ShareContentUseCase.Request.Link(channelId)
                )
                postState {
                    // copyLink takes precedence over packageName, and with neither set a generic
                    // Share is posted. Example: shareChannel("pkg", copyLink = true) yields
                    // CopyLink.
                    when {
                        copyLink -> {
                            ChannelState.CopyLink(link)
                        }
                        packageName != null -> {
                            ChannelState.ShareTo(packageName, link)
                        }
                        else -> {
                            ChannelState.Share(link)
                        }
                    }
                }
            } catch (e: Throwable) {
                postState {
                    ChannelState.ShareError(e)
                }
            }
        }
    }

    /**
     * Both ids come from the caller rather than the loaded channel. The use case result is passed
     * through unchanged in the success state.
     */
    fun deleteJoinRequest(channelId: String, userId: String) {
        viewModelScope.launch {
            try {
                postState { ChannelState.Processing }
                val request =
                    deleteChannelJoinRequest.execute(channelId, userId)
                postState {
                    ChannelState.DeleteJoinRequestSuccess(request)
                }
            } catch (e: Throwable) {
                postState {
                    ChannelState.DeleteJoinRequestError(e)
                }
            }
        }
    }

    /**
     * Called only from requireChannel. Because && binds tighter than ||, it returns early when
     * there is no cached channel or when that channel has neither owner id nor id; a channel with
     * just one of them is still tracked. Clearing trackingStarted lets the next successful load
     * send the detail event again.
     */
    private fun trackChannelInteraction() {
        val current = channel
        if (current == null || current.ownerId == null && current.id == null) {
            Logger.log(this, "hasPendingDurationTracking")
            trackingStarted = false
            return
        }
        Logger.log(this, "call startTrackingChannelInteraction")
        ChannelTracker.track(readRequestSource(), current)
    }
}
