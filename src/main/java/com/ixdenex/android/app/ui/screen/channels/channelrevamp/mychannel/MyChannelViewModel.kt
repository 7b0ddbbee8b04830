/*
 * Backs the screen of the signed-in user's channels by holding a channel list state, with its
 * pending request count, and a "you may also like" suggestion state, both exposed to the UI as
 * LiveData. Loading starts in checkUserLoginState, which stores the user id, picks a default sort
 * order from a first refresh and then calls loadUserChannels to fetch requests and the sorted
 * list. Whenever a list load reports no next page, suggestions are refreshed too. Global bus
 * events for logout, login, notifications, channel updates and collaborator requests re-enter
 * these paths. Share, report and leave act on the channel stored by setSelectedChannel, while join
 * updates both lists before the server call and reverts them if that call throws.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import analytics.Analytics
import android.content.Context
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.event.ChannelJoinedEvent
import app.event.ChannelUpdatedEvent
import app.event.CollabRequestUpdate
import app.event.NotificationUpdate
import app.event.UserLoginUpdate
import app.event.UserLogoutUpdate
import channels.MyChannelError
import channels.MyChannel
import channels.UserChannelUiModel
import channels.toUgChannel
import com.ixdenex.android.app.data.usecase.social.auth.SocialSessionReader
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.screen.feed.ShareUtils
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.error.ChannelFeatureException
import com.ixdenex.android.domain.entity.social.channels.ChannelCategory
import com.ixdenex.android.domain.entity.social.channels.ChannelData
import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.channels.YouMayAlsoLikeChannel
import com.ixdenex.android.domain.usecase.social.channels.ChannelDataUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipRemoveUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipUpdateUseCase
import com.ixdenex.android.domain.usecase.social.channels.KickChannelMemberUseCase
import com.ixdenex.android.domain.usecase.social.channels.LoadChannelRequestsUseCase
import com.ixdenex.android.domain.usecase.social.channels.ReportContent
import com.ixdenex.android.domain.usecase.social.channels.UserSortedChannelsUseCase
import com.ixdenex.android.domain.usecase.social.channels.awaitRequests
import com.ixdenex.android.domain.usecase.social.user.GetUserProfile
import com.ixdenex.android.domain.usecase.util.ShareLinkGenerator
import com.ixdenex.android.domain.usecase.util.generateShareLink
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.CloseUiEvent
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import dispatchers.DispatcherProvider
import app.analytics.events.ChannelEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.event2.OneTimeEvent
import app.event2.postEvent
import logging.Logger
import sharesheet.ShareSection
import app.user.currentUserId

@HiltViewModel
class MyChannelViewModel @Inject constructor(
    private val getUserProfile: GetUserProfile,
    private val getUserLoginState: SocialSessionReader,
    private val getUserChannels: UserSortedChannelsUseCase,
    private val getChannelRequest: LoadChannelRequestsUseCase,
    private val youMayKnow: ChannelDataUseCase,
    private val shareContent: ShareLinkGenerator,
    private val reportContent: ReportContent,
    private val leaveChannel: ChannelMembershipRemoveUseCase,
    private val removeCollabFromChannel: KickChannelMemberUseCase,
    private val joinChannel: ChannelMembershipUpdateUseCase,
    private val dispatcherProvider: DispatcherProvider,
    @ApplicationContext val context: Context
) : BaseViewModel<MyChannelEffect>() {

    // Properties
    private var selectedChannel: MyChannel? = null
    /**
     * Empty until checkUserLoginState finds a current user, so any channel load that runs before
     * then passes an empty user id to the use case.
     */
    private var userId: String = ""

    /**
     * Set by checkUserHasOwnChannel to whether the first refresh contains a channel whose role is
     * the creator tag, so it tells the UI about channel ownership rather than about a request in
     * flight.
     */
    private val showLoadingLiveData = MutableLiveData<Boolean>()
    val showLoading: LiveData<Boolean> = showLoadingLiveData

    /**
     * Each posted OneTimeEvent carries no data and is posted only when a ChannelUpdatedEvent
     * arrives on the global bus.
     */
    private val navigationEvents = MutableLiveData<OneTimeEvent<Unit>>()
    fun getNavigationEvents(): LiveData<OneTimeEvent<Unit>> = navigationEvents

    /**
     * The single source for the user's channel list; every list edit in this class reads its
     * current value, builds a copy and writes that copy back here.
     */
    private val channelListState: MutableViewStateFlow<UserChannelUiModel> = MutableViewStateFlow()
    val channelListLiveData: LiveData<ViewState<UserChannelUiModel>> = channelListState.asLiveData()

    /**
     * Suggestion pages, including the next URL that loadYouMayAlsoLike needs to fetch the
     * following page.
     */
    private val youMayLikeState: MutableViewStateFlow<YouMayAlsoLikeUiModel> = MutableViewStateFlow()
    val youMayLikeLiveData: LiveData<ViewState<YouMayAlsoLikeUiModel>> = youMayLikeState.asLiveData()

    /**
     * Shared sort choice read by list loads and by updateJoinedChannel. It is null after logout or
     * after a refresh returns no channels, and isUserSelected marks a choice that
     * checkUserHasOwnChannel must keep.
     */
    val orderBy = MutableLiveData<MyChannelOrderBy>()

    init {
        // Login Logout
        GlobalEventBus.listen(UserLogoutUpdate::class.java)
            .onEach {
                // Clearing the order before logout means the next login has no stored choice, so
                // checkUserHasOwnChannel picks a fresh default instead of reusing the previous
                // user's order.
                orderBy.value = null
                logout()
            }.launchIn(viewModelScope)

        GlobalEventBus.listen(UserLoginUpdate::class.java)
            .onEach {
                // A login shows loading but marks the resulting list state with fromSubscribed set
                // to false.
                checkUserLoginState(true, false)
            }.launchIn(viewModelScope)

        GlobalEventBus.listen(NotificationUpdate::class.java)
            .onEach {
                // Refreshes only the request count on the existing list; nothing happens if no
                // list state has been emitted yet.
                loadRequestCount()
            }.launchIn(viewModelScope)


        GlobalEventBus.listen(ChannelUpdatedEvent::class.java)
            .onEach {
                // Any channel update becomes a one-shot navigation signal; the event payload is
                // ignored.
                navigationEvents.postEvent(Unit)
            }.launchIn(viewModelScope)

        GlobalEventBus.listen(CollabRequestUpdate::class.java)
            .onEach {
                // Sets or clears the pending collaborator status on the matching list entry;
                // channels that are not in the list are ignored.
                updateCollabStatus(it.collabRequested, it.channelId)
            }.launchIn(viewModelScope)

    }

    /**
     * The user's channels as each list state delivers them. loadUserChannels stores [orderBy]
     * before it loads, so the lists that arrive are in that order.
     */
    fun fetchUserChannelsFlow(orderBy: MyChannelOrderBy?): Flow<List<MyChannel>> =
        channelListState.mapNotNull { it.value?.channels }

    /**
     * Share, report and leave all read this field when they run. Share and report do nothing while
     * it is null, and leave emits a failure effect.
     */
    fun setSelectedChannel(data: MyChannel) {
        selectedChannel = data
    }

    /*********Get User All Channels ****/
    private fun checkUserHasOwnChannel(shouldShowLoading: Boolean, fromSubscribed: Boolean) =
        viewModelScope.launch {
            try {
                // This first refresh uses no sort order and serves only to choose the default
                // order and the ownership flag. loadUserChannels then fetches the list again with
                // the chosen order.
                val userChannels = getUserChannels.loadSortedChannels(
                    userId = userId,
                    orderBy = null,
                    action = LoadListAction.REFRESH
                )
                val channelList = userChannels.first
                val hasNextPage = userChannels.second

                // With no channels the stored choice is dropped, even a user-selected one, so the
                // next step falls back to the default "joined".
                if (channelList.isEmpty()) {
                    orderBy.value = null
                }
                //check user has own channel
                val hasOwnChannel = channelList.any { it.role == ChannelRoles.CREATOR.tag }
                // Example: if one of three returned channels has role equal to the creator tag,
                // hasOwnChannel is true and showLoading becomes true.
                showLoadingLiveData.value = hasOwnChannel

                val currentOrderBy = orderBy.value
                //keep the option the user has already selected
                orderBy.value = if (currentOrderBy == null || !currentOrderBy.isUserSelected) {
                    MyChannelOrderBy(if (hasOwnChannel) "owner" else "joined", false)
                } else {
                    currentOrderBy
                }
                //load user's channel with orderBy
                loadUserChannels(orderBy.value, shouldShowLoading, fromSubscribed)

            } catch (e: Throwable) {
                /*Do nothing*/
            }
        }

    /****Fetch requests and get the number of pending requests *****/
    private fun loadRequestCount() {
        // The previous state is captured before the request call, and the result is a copy of it
        // with only requestCount changed. Example: three requests, one with a null user, give a
        // count of 2.
        channelListState.value.value?.let { previous ->
            viewModelScope.launchAndEmit(channelListState) {
                val requests = getChannelRequest.awaitRequests(LoadListAction.REFRESH).first
                previous.copy(requestCount = requests.count { item -> item.user != null })
            }
        }
    }


    /********* Outside Interactions ****/
    private fun logout() {
        // The list is emptied, but orderBy is not touched here; the logout listener clears it
        // before calling this.
        channelListState.update {
            UserChannelUiModel(channelErrorList = emptyList(), channels = emptyList(), hasMore = false)
        }
        // After logout only suggestions are loaded, so the screen keeps showing discovery content.
        loadYouMayAlsoLike(LoadListAction.REFRESH)
    }

    /******************** Clean Model Classes  ****/

    private fun createChannelCategory(category: String) = ChannelCategory(name = category)
    /**
     * Builds a list entry from a suggestion that was just joined. The role is always the member
     * tag, the description is empty and there is no pending status. The category name and slug
     * come from a ChannelCategory built with only the name set.
     */
    private fun buildChannelItem(data: ChannelData, currentOrder: MyChannelOrderBy?) =
        MyChannel(
            id = data.hashId,
            ownerId = data.ownerId,
            description = "",
            privacy = data.privacy ?: "",
            imageUrl = data.image,
            name = data.title,
            memberCount = data.membersCount,
            ixdenexCount = data.count,
            categoryName = createChannelCategory(data.category).name ?: "",
            categorySlug = createChannelCategory(data.category).slug ?: "",
            role = ChannelRoles.MEMBER.tag,
            currentOrderBy = currentOrder,
            pendingStatus = null
        )

    /**
     * Missing fields become empty strings and a missing count becomes 0. currentOrderBy records
     * the order stored at build time, so entries from one load all share the order that
     * loadUserChannels set first.
     */
    private fun buildChannelItemFromChannel(data: UGChannel) = MyChannel(
        id = data.id ?: "",
        ownerId = data.ownerId ?: "",
        description = data.description ?: "",
        privacy = data.privacy ?: "",
        imageUrl = data.imageUrl ?: "",
        name = data.name ?: "",
        memberCount = data.membersCount,
        ixdenexCount = data.lomotifs ?: 0,
        categoryName = data.category?.name ?: "",
        categorySlug = data.category?.slug ?: "",
        role = data.role ?: "",
        currentOrderBy = orderBy.value,
        pendingStatus = data.pendingStatus
    )

    /******** Share Section ****/
    fun handleShareContent(clickedItem: ShareSection.ShareAction, isShareMore: Boolean = false) =
        viewModelScope.launch {
            // Nothing happens without a selected channel id. The chosen share option is saved as
            // recent only after the link is generated, so a failed generation leaves the recent
            // options unchanged and emits the fail effect instead.
            selectedChannel?.id?.let { channelId ->
                val shareTarget = ShareLinkGenerator.ShareTarget.Channel(channelId)
                try {
                    val generatedLink = shareContent.generateShareLink(shareTarget)
                    ShareUtils.saveRecentShareOption(clickedItem.id)
                    // isShareMore chooses the "more" link effect over the effect that names the
                    // clicked share target.
                    if (isShareMore) {
                        emitEffect(ShowMoreShareableLinkEffect(generatedLink))
                    } else {
                        emitEffect {
                            MyChannelEffect.ShowShareableLink(
                                clickedItem = clickedItem,
                                url = generatedLink
                            )
                        }
                    }
                } catch (ex: Throwable) {
                    emitEffect(ShowShareableLinkFailEffect(ex))
                }
            }
        }

    /******** Join Channel ****/

    private suspend fun updateUserData(position: Int, isJoined: Boolean) {
        // Runs on the IO dispatcher. The suggestion state is written only when
        // updateChannelJoinStateEntry reports a change, which avoids emitting an identical state
        // when the position is -1 or the channel list is null.
        withContext(dispatcherProvider.io()) {
            val youMayAlsoLike = youMayLikeState.value.value
            youMayAlsoLike?.let { state ->
                val (updatedYouMayLikeList, wasUpdated) = updateChannelJoinStateEntry(
                    youMayAlsoLikeList = state.channels,
                    position = position,
                    isJoined = isJoined
                )

                if (wasUpdated) {
                    youMayLikeState.update { state.copy(channels = updatedYouMayLikeList) }
                }
            }
        }

    }

    /**
     * Returns the list, with the change applied when possible, plus a flag saying whether it
     * changed. Position -1 means no change. Otherwise the entry at that position must be a
     * ChannelData, because it is cast before it is copied.
     */
    private fun updateChannelJoinStateEntry(
        youMayAlsoLikeList: List<YouMayAlsoLikeChannel>?,
        position: Int,
        isJoined: Boolean
    ): Pair<List<YouMayAlsoLikeChannel>?, Boolean> {
        return youMayAlsoLikeList?.let { list ->
            if (position != -1) {
                val updatedList = list.toMutableList()
                val channel = list[position] as ChannelData
                // Removing and re-inserting at the same index keeps every other entry in place.
                // Example: position 2 with isJoined true returns a list whose third entry is the
                // same channel with isJoined true, together with true.
                updatedList.removeAt(position)
                updatedList.add(position, channel.copy(isJoined = isJoined))
                updatedList to true
            } else {
                list to false
            }
        } ?: (youMayAlsoLikeList to false) // Return unchanged list with false if list is null
    }

    /**
     * Adds the joined suggestion to the current list according to orderBy. Under "owner" it is
     * appended at the end, under "joined" it is put at the front, under "lomotifs" the list is
     * re-sorted by ixdenexCount descending, and under any other value, including null, the list is
     * re-sorted by name. Nothing happens if no list state exists yet.
     */
    private fun updateJoinedChannel(data: ChannelData) =
        viewModelScope.launch(dispatcherProvider.io()) {
            channelListState.value.value?.let { state ->
                val channels = state.channels
                val updatedList: MutableList<MyChannel> = mutableListOf()

                when (orderBy.value?.currentOrderBy) {
                    "owner" -> {
                        updatedList.addAll(channels)
                        updatedList.add(buildChannelItem(data, orderBy.value))
                    }

                    "joined" -> {
                        updatedList.add(buildChannelItem(data, orderBy.value))
                        updatedList.addAll(channels)
                    }

                    "lomotifs" -> {
                        updatedList.addAll(channels)
                        updatedList.add(buildChannelItem(data, orderBy.value))
                        // Example: counts 9 and 3 plus a new entry with count 5 give the order 9,
                        // 5, 3.
                        updatedList.sortWith(compareByDescending<MyChannel> { it.ixdenexCount })
                    }

                    else -> {
                        updatedList.addAll(channels)
                        updatedList.add(buildChannelItem(data, orderBy.value))
                        updatedList.sortWith(compareBy<MyChannel> { it.name })
                    }
                }
                channelListState.update { state.copy(channels = updatedList) }
            }

        }

    /**
     * Reverts an optimistic join by dropping every entry whose id equals the channel's hashId, not
     * only the first.
     */
    private fun updateLeftChannel(data: ChannelData) = viewModelScope.launch(dispatcherProvider.io()) {
        channelListState.value.value?.let { state ->
            val updatedList = state.channels.filter { item -> item.id != data.hashId }
            channelListState.update { state.copy(channels = updatedList) }
        }
    }

    /**
     * The owner of the channel and semi-private channels are refused with effects before any state
     * changes or network call.
     */
    fun joinChannel(data: ChannelData, position: Int) {
        val ownerId = data.ownerId
        if (ownerId == getCurrentUser()?.id) {
            emitEffect(JoinOwnerFailedEffect)
        } else {
            if (data.privacy == UGChannel.Privacy.SEMI_PRIVATE.value) {
                emitEffect(JoinNotMemberFailedEffect)
            } else {
                // The suggestion entry is marked joined and the list entry is added before the
                // server call, so the UI updates at once. updateJoinedChannel and
                // updateLeftChannel launch their own coroutines and are not awaited here. If the
                // membership call throws, the suggestion is marked not joined and the entry is
                // removed again.
                viewModelScope.launch {
                    updateUserData(position, true)
                    updateJoinedChannel(data)
                    try {
                        joinChannel.updateMembership(ChannelMembership(data.hashId, userId))
                    } catch (e: Throwable) {
                        updateUserData(position, false)
                        updateLeftChannel(data)
                    }
                }
            }
        }
    }

    /**********CheckUserLoginState ****/
    fun checkUserLoginState(shouldShowLoading: Boolean = true, fromSubscribed: Boolean = true) {
        viewModelScope.launch {
            // When getNetworkType returns "-", both states are set to empty without any network
            // calls.
            if (DeviceUtils.getNetworkType(context) != "-") {
                val user = getCurrentUser()
                Logger.debug("User : $user")
                if (user != null) {
                    userId = user.id
                    // The user id has to be stored before this call, because every channel load
                    // reads the field.
                    checkUserHasOwnChannel(shouldShowLoading, fromSubscribed)
                } else {
                    // With no signed-in user the channel list is empty and only suggestions are
                    // loaded.
                    channelListState.update {
                        UserChannelUiModel(channelErrorList = emptyList(), channels = emptyList(), hasMore = false)
                    }
                    loadYouMayAlsoLike(LoadListAction.REFRESH)
                }
            } else {
                channelListState.update {
                    UserChannelUiModel(channelErrorList = emptyList(), channels = emptyList(), hasMore = false)
                }
                // Constructor order is channels, has more, next URL, so this is an empty, final
                // suggestions page.
                youMayLikeState.update { YouMayAlsoLikeUiModel(emptyList(), false, null) }
            }
        }
    }

    /********* All User Other Channels ****/

    fun loadMoreUserChannels() {
        // Appends the next page to the channels already shown, using the stored sort order and the
        // MORE action. If no state exists yet, a new model is built from the page alone.
        viewModelScope.launchAndEmit(channelListState, false, CloseUiEvent) {
            val result = getUserChannels.loadSortedChannels(
                userId = userId,
                orderBy = orderBy.value?.currentOrderBy,
                action = LoadListAction.MORE
            )
            val list = result.first
            val hasNextPage = result.second
            val channels = list.map { buildChannelItemFromChannel(it) }
            val loadedList = channelListState.value.value?.channels ?: emptyList()
            val newList = loadedList + channels

            val newData = channelListState.value.value?.copy(
                channels = newList,
                hasMore = hasNextPage
            ) ?: UserChannelUiModel(
                channelErrorList = emptyList(),
                channels = newList,
                hasMore = hasNextPage
            )
            // Example: 20 loaded channels plus a final page of 5 give 25 entries with hasMore
            // false, and suggestions are refreshed below the list.
            if (!hasNextPage) {
                loadYouMayAlsoLike(LoadListAction.REFRESH)
            }
            newData
        }
    }

    fun loadUserChannels(
        orderBy: MyChannelOrderBy? = this.orderBy.value,
        shouldShowLoading: Boolean = true,
        fromSubscribed: Boolean = true
    ) {
        // The order is stored before the coroutine starts because the request inside reads
        // this.orderBy rather than the parameter, and buildChannelItemFromChannel copies it into
        // every entry.
        this.orderBy.value = orderBy
        viewModelScope.launchAndEmit(channelListState, shouldShowLoading) {
            // The pending requests are fetched first, and a failure there means the channel list
            // is not requested on this call.
            val fetchRequests = getChannelRequest.awaitRequests(LoadListAction.REFRESH).first

            val result = getUserChannels.loadSortedChannels(
                userId = userId,
                orderBy = this@MyChannelViewModel.orderBy.value?.currentOrderBy,
                action = LoadListAction.REFRESH
            )
            val list = result.first
            val hasNextPage = result.second
            val channels = list.map { buildChannelItemFromChannel(it) }

            // An empty result carries one error entry instead of an empty error list, so the UI
            // has something to show. The request count only includes requests that have a user.
            val channelState = UserChannelUiModel(
                channelErrorList = if (channels.isNotEmpty()) emptyList() else listOf(MyChannelError(2)),
                channels = channels,
                requestCount = fetchRequests.count { item -> item.user != null },
                hasMore = hasNextPage,
                fromSubscribed = fromSubscribed
            )
            //load suggestions once there are no more pages
            if (!hasNextPage) {
                loadYouMayAlsoLike(LoadListAction.REFRESH)
            }
            channelState
        }
    }


    /********* Fetch You May Also Like ****/
    fun loadYouMayAlsoLike(action: LoadListAction) {
        viewModelScope.launchAndEmit(youMayLikeState, false) {
            val currentData = youMayLikeState.value.value
            // Only MORE continues from the stored next URL; REFRESH starts over with no page token
            // and replaces the list.
            val pageToken = if (action == LoadListAction.MORE) currentData?.nextUrl else null
            val result = youMayKnow.loadChannelData(pageToken, action)
            // Any "SEE_MORE" placeholder returned by the use case is stripped before the entries
            // are merged.
            val youMayKnowList = removeSeeMoreEntry(result.first)
            // Example: 10 stored suggestions plus a MORE page of 6 real entries give 16; the same
            // page under REFRESH gives 6.
            val finalList = if (action == LoadListAction.MORE) {
                (currentData?.channels ?: emptyList()) + youMayKnowList
            } else {
                youMayKnowList
            }
            // A null next URL marks the last page.
            YouMayAlsoLikeUiModel(
                finalList,
                result.second != null,
                result.second
            )
        }
    }

    /********* Report ****/
    fun handleReport(reason: String, reasonText: String? = null) = viewModelScope.launch {
            // Nothing is sent without a selected channel id. The name and description are read
            // from selectedChannel again at call time, with empty strings when null.
            selectedChannel?.id?.let { channelId ->
                try {
                    reportContent.executeCoroutine(
                        type = ReportContent.Type.CHANNEL,
                        id = channelId,
                        reason = reason,
                        name = selectedChannel?.name ?: "",
                        desc = selectedChannel?.description ?: "",
                        reasonText = reasonText
                    )

                    // Analytics
                    (Analytics.getEventTrackers().track(
                            ChannelEvent.ReportChannel(
                                channel = selectedChannel?.toUgChannel(),
                                userId = currentUserId()
                            )))
                    //Successful
                    emitEffect(ShowReportedEffect(reason))

                } catch (e: Throwable) {
                    // A throw from the report call or from analytics tracking lands here, so a
                    // report that was sent can still emit the failed effect if tracking throws.
                    emitEffect { MyChannelEffect.ShowReportingFailed(e, reason, reasonText) }
                }
            }
        }

    /********* Leave Channel ****/
    fun leaveChannel() = viewModelScope.launch(dispatcherProvider.io()) {
        // The checks run in a fixed order: login, then a selected channel, then ownership, then
        // role. Each failure emits its own effect and stops the coroutine.
        if (!getUserLoginState.isLoggedIn()) {
            emitEffect(LeaveAuthFailedEffect)
            return@launch
        }
        val channel = selectedChannel
        if (channel == null) {
            emitEffect { MyChannelEffect.FailedToLeaveChannel(ChannelFeatureException.NotMemberException) }
            return@launch
        }
        // The owner id is compared with the value getAuthToken returns, and that same value is
        // sent as the member id in both removal calls below.
        val userId = getUserLoginState.getAuthToken()
        if (channel.ownerId == userId) {
            emitEffect(LeaveOwnerFailedEffect)
            return@launch
        }
        // The member path removes the membership, tracks the leave, posts a ChannelJoinedEvent and
        // then drops the first list entry with the same id. Any failure in this sequence emits
        // LeaveFailedEffect.
        if (channel.role == ChannelRoles.MEMBER.tag) {
            try {
                leaveChannel.removeMembership(
                    ChannelMembership(channel.id, getUserLoginState.getAuthToken())
                )
                (Analytics.getEventTrackers().track(
                        ChannelEvent.ChannelLeft(
                            channel = channel.toUgChannel(),
                            hasLeft = true,
                            userId = currentUserId()
                        )))
                // The event is posted before the list is edited and carries the channel converted
                // by toUGChannelInstance, which keeps only id, name, description, image, privacy
                // and category.
                GlobalEventBus.post(ChannelJoinedEvent(channel.toUGChannelInstance()))
                channelListState.value.value?.let { state ->
                    //Update ChannelList UI
                    val itemIndex = state.channels.indexOfFirst { item -> item.id == channel.id }
                    if (itemIndex != -1) {
                        val updatedList = state.channels.toMutableList()
                        updatedList.removeAt(itemIndex)
                        channelListState.update { state.copy(channels = updatedList) }
                    }
                }
            } catch (e: Throwable) {
                emitEffect(LeaveFailedEffect(e))
            }
        } else if (channel.role == ChannelRoles.COLLABORATOR.tag) {
            val collabChannel = selectedChannel
            if (collabChannel == null) {
                emitEffect { MyChannelEffect.FailedToLeaveChannel(ChannelFeatureException.NotMemberException) }
                return@launch
            }
            try {
                removeCollabFromChannel.removeMember(collabChannel.id, getUserLoginState.getAuthToken())
                GlobalEventBus.post(ChannelJoinedEvent(collabChannel.toUGChannelInstance()))
                channelListState.value.value?.let { state ->
                    //Update ChannelList UI
                    val itemIndex = state.channels.indexOfFirst { item -> item.id == collabChannel.id }
                    if (itemIndex != -1) {
                        val updatedList = state.channels.toMutableList()
                        updatedList.removeAt(itemIndex)
                        channelListState.update { state.copy(channels = updatedList) }
                    }
                }

            } catch (ex: Throwable) {
                emitEffect(LeaveFailedAfterRefreshEffect(ex))
            }

        } else {
            // Any other role, such as the creator tag or an empty role, is treated as not being a
            // member.
            emitEffect { MyChannelEffect.FailedToLeaveChannel(ChannelFeatureException.NotMemberException) }
        }
    }

    /******** Update Collab Status ****/
    private fun updateCollabStatus(collabRequested: Boolean, channelId: String) =
        viewModelScope.launch(dispatcherProvider.io()) {
            // Only the first entry with the given id is replaced, at its own index. Its pending
            // status becomes the collaborator pending status when a request was made, or null when
            // it was withdrawn.
            channelListState.value.value?.let { state ->
                //Update ChannelList UI
                val itemIndex = state.channels.indexOfFirst { item -> item.id == channelId }
                if (itemIndex != -1) {
                    val channels = state.channels
                    val item = channels[itemIndex]
                    val updatedList = channels.toMutableList()
                    updatedList.removeAt(itemIndex)
                    updatedList.add(
                        itemIndex,
                        item.copy(pendingStatus = if (collabRequested) ChannelRoles.COLLABORATOR.pendingStatus else null)
                    )

                    channelListState.update { state.copy(channels = updatedList) }
                }
            }
        }

    /*****Helper Functions *****/
    private fun MyChannel.toUGChannelInstance() = UGChannel(
        id = this.id,
        name = this.name,
        description = this.description,
        imageUrl = this.imageUrl,
        privacy = this.privacy,
        category = ChannelCategory(
            slug = this.categorySlug,
            name = this.categoryName
        )
    )

    /*********
     * Strip the SEE_MORE placeholder if it exists
     ****/
    private fun removeSeeMoreEntry(list: List<YouMayAlsoLikeChannel>): List<YouMayAlsoLikeChannel> {
        // Removes only the first "SEE_MORE" entry and returns the input list itself when none
        // exists, so callers must not rely on getting a copy.
        val newList = list.toMutableList()
        val seeMoreIndex = list.indexOfFirst { it.postId == "SEE_MORE" }
        if (seeMoreIndex != -1) {
            newList.removeAt(seeMoreIndex)
            return newList
        }
        return list
    }

}
