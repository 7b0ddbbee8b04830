/*
 * Loads every channel category into a view state and keeps each channel's joined flag and role in
 * step with join, leave and subscription events from elsewhere. getCategoryList fills the state
 * when the view model is built. updateCategoryList, leaveChannel and joinChannel each rebuild the
 * nested list, copying only entries whose id matches and pushing the result through
 * viewState.update. Failures and messages go out as effects rather than state. Join and leave
 * first run guard checks that return early with an effect, and they record analytics only after
 * the membership call returns without throwing.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.categories

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.analytics.events.ChannelEvent
import com.ixdenex.android.app.data.usecase.social.auth.SocialSessionReader
import com.ixdenex.android.app.data.util.getCurrentUser
import app.event.SubscribedChannelFromChannelDetail
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.SelectedChannelData
import app.user.currentUserId
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.channels.CategoryData
import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.channels.toUGChannel
import com.ixdenex.android.domain.error.ChannelFeatureException
import com.ixdenex.android.domain.usecase.social.channels.ChannelCategoriesUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipRemoveUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipUpdateUseCase
import com.ixdenex.android.domain.usecase.social.channels.KickChannelMemberUseCase
import com.ixdenex.android.mvvm.BaseViewModel
import dispatchers.DispatcherProvider
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt supplies the use cases. Effects go out through emitEffect from BaseViewModel, typed as
 * ExploreCategoriesEffect.
 */
@HiltViewModel
class ExploreCategoriesViewModel @Inject constructor(
    private val getUserLoginState: SocialSessionReader,
    private val getCategories: ChannelCategoriesUseCase,
    private val joinChannel: ChannelMembershipUpdateUseCase,
    private val leaveChannel: ChannelMembershipRemoveUseCase,
    private val removeCollabFromChannel: KickChannelMemberUseCase,
    private val dispatcherProvider: DispatcherProvider
) : BaseViewModel<ExploreCategoriesEffect>() {

    /**
     * Until a model has loaded, the inner value is null, so every local edit below quietly does
     * nothing.
     */
    private val viewState = MutableViewStateFlow<ExploreCategoriesUiModel>()
    val viewStateLiveData: LiveData<ViewState<ExploreCategoriesUiModel>> = viewState.asLiveData()

    // listener for selected item data
    var listener : SelectedChannelData? = null

    /**
     * The load is launched before the event subscription. Collecting in viewModelScope ends the
     * subscription when the view model is cleared.
     */
    init {
        getCategoryList()
        // Mirrors subscriptions made on the channel detail screen so this list matches them
        // without a reload.
        GlobalEventBus.listen(SubscribedChannelFromChannelDetail::class.java)
            .onEach { event ->
                updateCategoryList(event.channelId, event.isJoined)
            }.launchIn(viewModelScope)
    }

    /**
     * Example: channelId "a" with isJoined true sets isJoined true and the MEMBER tag on every
     * entry with id "a", in every category. With isJoined false the role becomes the empty string.
     */
    private fun updateCategoryList(id: String, state: Boolean) = viewModelScope.launch(dispatcherProvider.io()) {
        viewState.value.value?.let { uiModel ->
            val updateList = uiModel.list.map {
                val mList = it.list.map { dataList ->
                    if (dataList.id == id) {
                        dataList.copy(isJoined = state, role = if (state) ChannelRoles.MEMBER.tag else "")
                    } else
                        dataList
                }
                it.copy(list = mList)
            }
            // The lambda ignores its argument and writes the model built from the snapshot read
            // above.
            viewState.update {
                uiModel.copy(list = updateList)
            }
        }
    }

    /**
     * The ownership guard compares ownerId with the value from getAuthToken. That same value is
     * also sent as the member field in the calls below.
     */
    fun leaveChannel(data: CategoryData) = viewModelScope.launch(dispatcherProvider.io()) {
        if (data.ownerId == getUserLoginState.getAuthToken()) {
            emitEffect { ExploreCategoriesEffect.ShowFailure(ChannelFeatureException.OwnerCannotLeaveException) }
            return@launch
        }
        // Only the member path records a ChannelLeft analytics event; the collaborator path does
        // not.
        if (data.role == ChannelRoles.MEMBER.tag) {
            try {
                val token = getUserLoginState.getAuthToken()
                leaveChannel.removeMembership(ChannelMembership(data.id, token))
                Analytics.getEventTrackers().track(
                    ChannelEvent.ChannelLeft(
                        channel = data.toUGChannel(),
                        hasLeft = true,
                        userId = currentUserId()
                    )
                )
            } catch (error: Throwable) {
                // A failed removal returns before the local state changes, so the entry stays
                // joined.
                emitEffect { ExploreCategoriesEffect.ShowFailure(error) }
                return@launch
            }

        } else if (data.role == ChannelRoles.COLLABORATOR.tag) {
            try {
                val token = getUserLoginState.getAuthToken()
                removeCollabFromChannel.removeMember(data.id, token)
            } catch (error: Throwable) {
                emitEffect { ExploreCategoriesEffect.ShowFailure(error) }
                return@launch
            }
        } else {
            // Any other role, including the empty role written after leaving, ends here with the
            // same failure effect and no server call.
            emitEffect { ExploreCategoriesEffect.ShowFailure(ChannelFeatureException.OwnerCannotLeaveException) }
            return@launch
        }
        // Runs only after one of the removal calls succeeded. It clears both isJoined and the role
        // for the matching id.
        try {
            viewState.value.value?.let {uiModel ->
                val updateList = uiModel.list.map {
                    val mList = it.list.map { dataList ->
                        if (dataList.id == data.id) {
                            dataList.copy(
                                isJoined = false,
                                role = ""
                            )
                        } else
                            dataList
                    }
                    it.copy(list = mList)
                }
                viewState.update {
                    uiModel.copy(list = updateList)
                }
            }
        } catch (error: Throwable) {
            emitEffect { ExploreCategoriesEffect.ShowFailure(error) }
        }
    }

    /**
     * Public so the UI can reload. The result replaces the whole model, so local edits survive
     * only if the server data reflects them.
     */
    fun getCategoryList() {
        viewModelScope.launchAndEmit(
            viewState
        ) {
            ExploreCategoriesUiModel(
                list = getCategories.loadSeeAllCategories()
            )
        }
    }

    /**
     * The guards run in order: already joined, then owner, then semi-private. Each one emits
     * ShowError and stops. position becomes the analytics itemRank, so 3 is sent as "3".
     */
    fun joinChannel(data: CategoryData, position: Int) = viewModelScope.launch(dispatcherProvider.io()) {
        if (data.isJoined) {
            emitEffect { ExploreCategoriesEffect.ShowError(ChannelFeatureException.AlreadyMemberException) }
            return@launch
        }

        if (data.ownerId == getCurrentUser()?.id) {
            emitEffect { ExploreCategoriesEffect.ShowError(ChannelFeatureException.OwnerCannotJoinException) }
            return@launch
        }

        if (data.privacy == UGChannel.Privacy.SEMI_PRIVATE.value) {
            emitEffect { ExploreCategoriesEffect.ShowError(ChannelFeatureException.NotMemberException) }
            return@launch
        }
        try {
            // Unlike leaveChannel, this call identifies the user by getCurrentUser()?.id, which is
            // null when there is no current user.
            joinChannel.updateMembership(ChannelMembership(data.id, getCurrentUser()?.id))
        } catch (error: Throwable) {
            emitEffect { ExploreCategoriesEffect.ShowError(error) }
            return@launch
        }

        // One catch covers both tracking and the state update, so a tracking failure skips the
        // local update even though the join already succeeded.
        try {
            Analytics.getEventTrackers().track(
                ChannelEvent.ChannelItemEvent.Join(
                    channelData = data.toUGChannel(),
                    actionSource = Source.NavChannelTab,
                    itemRank = position.toString(),
                    itemSection = Source.ChannelSection.Category,
                    joiningUserId = currentUserId()
                ))
            viewState.value.value?.let {uiModel ->
                val updateList = uiModel.list.map {
                    val mList = it.list.map { dataList ->
                        if (dataList.id == data.id) {
                            dataList.copy(
                                isJoined = true,
                                role = ChannelRoles.MEMBER.tag
                            )
                        } else
                            dataList
                    }
                    it.copy(list = mList)
                }
                viewState.update {
                    uiModel.copy(list = updateList)
                }
                // The success message is emitted only when a loaded model exists.
                emitEffect { ExploreCategoriesEffect.ShowMessage(data.name) }
            }
        } catch (error: Throwable) {
            emitEffect { ExploreCategoriesEffect.ShowError(error) }
        }
    }




}
