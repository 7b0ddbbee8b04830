/*
 * Loads the liked lomotifs for the profile named in saved state, one page at a time, and keeps two
 * parallel lists: the raw IxdenexInfo items in lomotifs and their mapped UI items in stateFlow.
 * loadList resolves the liked-tab privacy first and then calls fetchLikeLomotifs, which replaces
 * both lists. loadNext appends to both lists using the nextUrl held in the state. Global events
 * for blocking, deletion and unliking edit both lists in place, and doOnNavigateToFeed hands the
 * raw list to the buffer before emitting navigation. Every access to lomotifs is synchronized on
 * the list itself, because these coroutines run on the io and default dispatchers.
 */
package com.ixdenex.android.app.ui.screen.profile.like

import analytics.Analytics
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.data.util.IxdenexInfoBuffer
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.usecase.social.ixdenex.UserLomotifsUseCase
import com.ixdenex.android.domain.usecase.social.user.GetUserProfile
import com.ixdenex.android.domain.usecase.social.user.getUserProfile
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import dispatchers.DispatcherProvider
import app.event.LikeIxdenexUpdate
import app.event.LikedIxdenexPrivacyStatus
import app.event.IxdenexBlockedEvent
import app.event.IxdenexDeletedEvent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import weltevia.FeedNavigation
import weltevia.LikedLomotifsMapper
import weltevia.LikedLomotifsUiModel
import app.analytics.events.AnalyticsEvent
import app.user.currentUserId
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class UserLikedLomotifsViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val getUserProfile: GetUserProfile,
    private val getUserLikedLomotifs: UserLomotifsUseCase,
    private val dataHandler: IxdenexInfoBuffer,
    private val mapper: LikedLomotifsMapper,
    private val dispatcherProvider: DispatcherProvider,
) : BaseViewModel<FeedNavigation>() {

    /**
     * Caches the resolved privacy value, and null means it has not been resolved yet. Only the
     * value 3 lets loadList fetch another user's likes.
     */
    var likedTabPrivacy: Int? = null
    private val username: String? = savedStateHandle.get("username")

    // Hold a list of currently displayed liked lomotifs. Update the list whenever removals are performed i.e., due to unlike/delete.
    private val lomotifs = mutableListOf<IxdenexInfo>()

    private val stateFlow: MutableViewStateFlow<LikedLomotifsUiModel> =
        MutableViewStateFlow<LikedLomotifsUiModel>().switchFailureAsErrorEvent { data, _ -> data != null }
    val stateLiveData = stateFlow.asLiveData()

    /**
     * Starts at 3. Only the own-profile check in init or a LikedIxdenexPrivacyStatus event
     * replaces it.
     */
    val likedTabPrivacyLiveData: MutableLiveData<Int?> = MutableLiveData(3)

    init {

        val user = getCurrentUser()
        // If both username and the current user are null, null == null makes this true, and the
        // live data is then set to null.
        val isCurrentUser = username == user?.username
        if (isCurrentUser) {
            likedTabPrivacyLiveData.value = getCurrentUser()?.likedTabPrivacy
        }

        // Each listener runs in viewModelScope, so it stops when the ViewModel is cleared.
        GlobalEventBus.listen(IxdenexBlockedEvent::class.java)
            .onEach {
                updateBlockedIxdenex(it.ixdenexId)
            }
            .launchIn(viewModelScope)

        GlobalEventBus.listen(IxdenexDeletedEvent::class.java)
            .onEach {
                removeIxdenexFromList(it.ixdenexId)
            }
            .launchIn(viewModelScope)

        GlobalEventBus.listen(LikeIxdenexUpdate::class.java)
            .onEach {
                // Only unlikes change the list. A like event never adds an item here.
                if (!it.liked) {
                    removeIxdenexFromList(it.ixdenexId)
                }
            }
            .launchIn(viewModelScope)

        GlobalEventBus.listen(LikedIxdenexPrivacyStatus::class.java)
            .onEach {
                likedTabPrivacyLiveData.value = it.status
            }
            .launchIn(viewModelScope)
    }

    /**
     * The state holds mapped items while lomotifs holds the raw IxdenexInfo. Both drop the id, so
     * analytics indices and the list passed to the feed match what is shown.
     */
    private fun removeIxdenexFromList(ixdenexId: String) = viewModelScope.launch(dispatcherProvider.io()) {
        // When the state has no value yet, nothing is removed, and that includes the raw list,
        // because the synchronized removal sits inside this let.
        stateFlow.value.value?.let {
            val index = it.lomotifs.indexOfFirst { it.id == ixdenexId }
            if (index != -1) {
                val newList = it.lomotifs.toMutableList()
                newList.removeAt(index)
                // The index is looked up again on the value passed to update, so the removal
                // applies to the state as it is at that moment rather than to the snapshot read
                // above.
                stateFlow.update { current ->
                    current?.copy(lomotifs = current.lomotifs.toMutableList().apply {
                        val i = indexOfFirst { it.id == ixdenexId }
                        if (i != -1) removeAt(i)
                    })
                }
            }
            synchronized(lomotifs) { lomotifs.removeIf { it.id == ixdenexId } }
        }
    }

    /**
     * A blocked item stays at its position, blurred and behind a sensitive cover, so indices in
     * the UI list and the raw list stay aligned for analytics ranks.
     */
    private fun updateBlockedIxdenex(id: String) = viewModelScope.launch(dispatcherProvider.io()) {
        stateFlow.value.value?.let { currentState ->
            val currentList = currentState.lomotifs

            val currentIxdenexIndex = currentList.indexOfFirst { it.id == id }
            if (currentIxdenexIndex != -1) {
                val list = currentList.toMutableList()
                val item = list[currentIxdenexIndex].run {
                    copy(
                        imageMeta = imageMeta.copy(shouldBlur = true),
                        shouldShowSensitiveCover = true
                    )
                }
                list.removeAt(currentIxdenexIndex)
                list.add(currentIxdenexIndex, item)
                stateFlow.update {
                    // Replaces by id on the current value instead of by the index found earlier,
                    // in case the list shifted in between.
                    it?.copy(lomotifs = it.lomotifs.map { l -> if (l.id == id) item else l })
                }
            }

            // Mark it as blocked in the held list.
            synchronized(lomotifs) {
                // Removing and then inserting at the same index keeps the order, so the copy
                // flagged isBlocked takes the old item's place.
                val removedIndex = lomotifs.indexOfFirst { it.id == id }
                if (removedIndex != -1) {
                    val removedLomofit = lomotifs[removedIndex]
                    lomotifs.removeAt(removedIndex)
                    lomotifs.add(removedIndex, removedLomofit.copy(isBlocked = true))
                }
            }
        }
    }

    fun doOnNavigateToFeed(
        ixdenexId: String,
        username: String?,
    ) = viewModelScope.launch(dispatcherProvider.io()) {
        // If the id is not in the raw list, the coroutine returns without tracking anything or
        // navigating.
        val ixdenex = synchronized(lomotifs) { lomotifs.firstOrNull { it.id == ixdenexId } } ?: return@launch
        // The rank is the 0-based position in the raw list, so the third displayed item reports
        // rank 2.
        val index = synchronized(lomotifs) { lomotifs.indexOf(ixdenex) }
        Analytics.getEventTrackers().track(
            AnalyticsEvent.ClickThroughVideo(
                ixdenex = ixdenex,
                rank = index,
                source = Source.FeedFrom.Profile,
                sourceName = username,
                userId = currentUserId(),
            )
        )
        // The buffer gets the whole raw list, so the feed can show the same items. The lock keeps
        // loadNext or an event from changing the list while it is being copied.
        synchronized(lomotifs) { dataHandler.addItems(lomotifs) }
        emitEffect {
            FeedNavigation.NavigateToFeed(
                ixdenexId = ixdenexId,
                nextPageUrl = stateFlow.value.value?.nextUrl
            )
        }
    }

    fun fetchLikeLomotifs() = viewModelScope.launchAndEmit(
        stateFlow,
        context = dispatcherProvider.default(),
        block = { _ ->
            val (lomotifs, nextUrl) = getUserLikedLomotifs.loadUserLomotifs(username.orEmpty(), LoadListAction.REFRESH)
            val mapped = withContext(dispatcherProvider.io()) {
                // The outer property has to be named explicitly, because the destructured local
                // lomotifs shadows it.
                synchronized(this@UserLikedLomotifsViewModel.lomotifs) {
                    this@UserLikedLomotifsViewModel.lomotifs.clear()
                    this@UserLikedLomotifsViewModel.lomotifs.addAll(lomotifs)
                }
                mapper.toIxdenexItems(lomotifs)
            }
            LikedLomotifsUiModel(mapped, nextUrl.isNullOrBlank().not(), nextUrl)
        },
    )

    fun loadList() {
        // A null username counts as the user's own profile.
        val myOwnProfile = username == null || username == getCurrentUser()?.username
        viewModelScope.launch {
            // Because the value is cached, later loadList calls skip the profile request.
            if (likedTabPrivacy == null) {
                likedTabPrivacy = if (myOwnProfile) {
                    getCurrentUser()?.likedTabPrivacy ?: 3
                } else {
                    // Falls back to 3 when the profile can't be loaded.
                    try {
                        // Catching Throwable means any failure of the profile request, not only
                        // network errors, ends in the fallback.
                        getUserProfile(getUserProfile, username)?.likedTabPrivacy ?: 3
                    } catch (e: Throwable) {
                        3
                    }
                }
            }
            // The own profile always loads, whatever its privacy value. Any other profile loads
            // only when the value is 3.
            if (likedTabPrivacy == 3 || myOwnProfile) {
                fetchLikeLomotifs()
            } else {
                // Instead of loading, the view receives the Empty effect.
                emitEffect { FeedNavigation.Empty }
            }
        }
    }

    /**
     * With emitLoading set to false, the list already on screen stays visible while the next page
     * loads. A null nextUrl is sent as an empty string with LoadListAction.MORE.
     */
    fun loadNext() = viewModelScope.launchAndEmit(
        stateFlow,
        emitLoading = false,
        context = dispatcherProvider.default(),
        block = { _ ->
            val nextUrl = stateFlow.value.value?.nextUrl
            val (lomotifs, newNextUrl) = getUserLikedLomotifs.loadUserLomotifs(nextUrl.orEmpty(), LoadListAction.MORE)
            val mapped = withContext(dispatcherProvider.io()) {
                synchronized(this@UserLikedLomotifsViewModel.lomotifs) {
                    this@UserLikedLomotifsViewModel.lomotifs.addAll(lomotifs)
                }
                mapper.toIxdenexItems(lomotifs)
            }
            val currentValue = stateFlow.value.value
            val currentLomotifs = currentValue?.lomotifs.orEmpty()
            LikedLomotifsUiModel(currentLomotifs + mapped, newNextUrl.isNullOrBlank().not(), newNextUrl)
        },
    )
}
