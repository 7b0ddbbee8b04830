/*
 * Keeps a user's lomotifs as one IxdenexPage holding two parallel lists: display items built by
 * the mapper, and the raw lomotif records from the feed use case. The user-info flow in init
 * starts loading. It shows an empty page when the viewer is logged out and no username was passed;
 * otherwise it fetches the first page, and loadMore appends later pages using the stored cursor.
 * Global bus events either patch the current page in place (removal, privacy, like, block,
 * replacement) or trigger a full reload. Navigation, draft creation and load failures reach the
 * view as one-off effects.
 */
package com.ixdenex.android.app.ui.screen.profile.ixdenex

import analytics.Analytics
import app.analytics.events.AnalyticsEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.common.args.RequestArgs
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.app.data.user.UserInfoFlowProvider
import com.ixdenex.android.app.data.user.UserInfoState
import com.ixdenex.android.app.data.util.IxdenexInfoBuffer
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.model.converter.VideoConverter
import com.ixdenex.android.app.ui.common.util.refreshUserCreativeCloud
import com.ixdenex.android.app.ui.screen.feed.main.FeedEvent
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.usecase.social.ixdenex.UserFeedUseCase
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import dispatchers.DispatcherProvider
import app.event.ChangePrivacyIxdenexUpdate
import app.event.EmptyEventOne
import app.event.LikeIxdenexUpdate
import app.event.IxdenexBlockedEvent
import app.event.IxdenexDeletedEvent
import app.event.UserBlockUpdate
import app.event.UserLomotifs
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import weltevia.LikedLomotifsMapper
import lomotifpage.IxdenexPage
import app.user.currentUserId
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class UserLomotifsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val getLomotifs: UserFeedUseCase,
    private val dataHandler: IxdenexInfoBuffer,
    private val mapper: LikedLomotifsMapper,
    private val videoConverter: VideoConverter,
    private val dispatcherProvider: DispatcherProvider,
    userInfoReader: UserInfoFlowProvider,
) : BaseViewModel<LomotifsEvent>() {
    /**
     * Set by loadList and loadMore from the use case's next cursor. Null means no further page,
     * which makes hasMorePages false; the value is also passed along when navigating to the feed.
     */
    private var cursor: String? = null
    /**
     * Read from saved state. The event filters below treat null the same as a username equal to
     * the logged-in user's.
     */
    private val username: String? = savedStateHandle.get("username")

    // Failures are only reported as an event when a page is already shown
    private val viewState =
        MutableViewStateFlow<IxdenexPage>().switchFailureAsErrorEvent { state, throwable ->
            if (state != null) {
                emitEffect { LomotifsEvent.FailedToLoadLomotifs(throwable) }
            }

            state != null
        }

    /**
     * Converted once and kept, so every read of state returns the same LiveData instead of a new
     * one per access.
     */
    private val viewStateLiveData = viewState.asLiveData()

    val state: LiveData<ViewState<IxdenexPage>> get() = viewStateLiveData

    init {
        // Every emission of the user-info flow reloads. Only a logged-out viewer with no username
        // gets the empty page without a use-case call; a logged-out viewer of a named profile
        // still fetches.
        userInfoReader.getUserInfoFlow()
            .onEach {
                if (it is UserInfoState.LoggedOut && username == null) {
                    loadEmptyList()
                } else {
                    loadList()
                }
            }
            .launchIn(viewModelScope)

        GlobalEventBus.listen(IxdenexDeletedEvent::class.java)
            .onEach {
                // Applies only to the viewer's own list: username is null, or it equals the
                // current user's name. If there is no current user and username is non-null, this
                // is false.
                if (username == getCurrentUser()?.username || username == null) {
                    // delete ixdenex here from the view
                    removeIxdenexItem(it.ixdenexId)
                }
            }
            .launchIn(viewModelScope)

        GlobalEventBus.listen(ChangePrivacyIxdenexUpdate::class.java)
            .onEach {
                if (username == getCurrentUser()?.username || username == null) {
                    // update privacy of ixdenex
                    changePrivacy(it.ixdenexId, it.privacy)
                }
            }
            .launchIn(viewModelScope)

        // This event forces a full reload, but only for the viewer's own list, using the same
        // filter as above.
        GlobalEventBus.listen(EmptyEventOne::class.java)
            .onEach {
                if (username == getCurrentUser()?.username || username == null) {
                    loadList()
                }
            }
            .launchIn(viewModelScope)

        GlobalEventBus.listen(UserBlockUpdate::class.java)
            .onEach {
                // Matches on the event's username against this profile's. With a null username,
                // only an event whose username is also null triggers a reload.
                if (it.username == username) {
                    loadList()
                }
            }
            .launchIn(viewModelScope)

        // Unlike the deletion and privacy events, block, like and replacement updates are applied
        // whoever's profile is shown.
        GlobalEventBus.listen(IxdenexBlockedEvent::class.java)
            .onEach {
                updateIxdenexBlock(it.ixdenexId)
            }
            .launchIn(viewModelScope)

        GlobalEventBus.listen(LikeIxdenexUpdate::class.java)
            .onEach {
                updateLikeIxdenex(it.ixdenexId, it.liked)
            }
            .launchIn(viewModelScope)

        GlobalEventBus.listen(FeedEvent.IxdenexUpdated::class.java)
            .onEach {
                updateIxdenex(it.feedVideo)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Works on copies of both lists taken from one snapshot of the current page. The item gets
     * shouldShowPrivateIcon and the lomotif record gets privacy. With no page loaded yet it does
     * nothing.
     */
    private fun changePrivacy(ixdenexId: String, privacy: Boolean) =
        viewModelScope.launch(dispatcherProvider.default()) {
            val previousState = viewState.value.value ?: return@launch

            val likedIxdenexItemPage = previousState.items.toMutableList()
            val likedIxdenexIndex = likedIxdenexItemPage.indexOfFirst { it.id == ixdenexId }
            if (likedIxdenexIndex != -1) {
                val ixdenex = likedIxdenexItemPage[likedIxdenexIndex]
                likedIxdenexItemPage.removeAt(likedIxdenexIndex)
                // removeAt followed by add at the same index replaces the element in place,
                // keeping list order and size.
                likedIxdenexItemPage.add(likedIxdenexIndex, ixdenex.copy(shouldShowPrivateIcon = privacy))
                viewState.update {
                    previousState.copy(items = likedIxdenexItemPage)
                }
            }

            val ixdenexInfoPage = previousState.lomotifs.toMutableList()
            val ixdenexInfoIndex = ixdenexInfoPage.indexOfFirst { it.id == ixdenexId }
            if (ixdenexInfoIndex != -1) {
                val ixdenex = ixdenexInfoPage[ixdenexInfoIndex]
                ixdenexInfoPage.removeAt(ixdenexInfoIndex)
                ixdenexInfoPage.add(ixdenexInfoIndex, ixdenex.copy(privacy = privacy))
                viewState.update {
                    // Both updates copy the same previousState, so this one must carry the already
                    // edited item list again; passing only lomotifs would undo the first change.
                    previousState.copy(items = likedIxdenexItemPage, lomotifs = ixdenexInfoPage)
                }
            }
        }

    /**
     * Posts UserLomotifs only while logged in and viewing the own list. The flag is true when the
     * list still has entries.
     */
    private fun postEmptyStateEvent(hasLomotifs: Boolean) {
        val user = getCurrentUser()
        if ((username == null || user?.username == username) && isUserLoggedIn()) {
            GlobalEventBus.post(UserLomotifs(hasLomotifs))
        }
    }

    private fun removeIxdenexItem(ixdenexId: String) =
        viewModelScope.launch(dispatcherProvider.default()) {
            val previousState = viewState.value.value ?: return@launch

            val likedIxdenexItemPage = previousState.items.toMutableList()
            val likedIxdenexIndex = likedIxdenexItemPage.indexOfFirst { it.id == ixdenexId }
            if (likedIxdenexIndex != -1) {
                likedIxdenexItemPage.removeAt(likedIxdenexIndex)
                // Removing the last remaining item leaves an empty list, so false is posted. Note
                // that this is checked against the items list only.
                postEmptyStateEvent(likedIxdenexItemPage.isNotEmpty())
                viewState.update {
                    previousState.copy(items = likedIxdenexItemPage)
                }
            }

            val ixdenexInfoPage = previousState.lomotifs.toMutableList()
            val ixdenexInfoIndex = ixdenexInfoPage.indexOfFirst { it.id == ixdenexId }
            if (ixdenexInfoIndex != -1) {
                ixdenexInfoPage.removeAt(ixdenexInfoIndex)
                viewState.update {
                    previousState.copy(items = likedIxdenexItemPage, lomotifs = ixdenexInfoPage)
                }
            }
        }

    /**
     * Only the raw lomotif record changes here; the display item list is left as it was.
     */
    private fun updateLikeIxdenex(ixdenexId: String, isLiked: Boolean) =
        viewModelScope.launch(dispatcherProvider.default()) {
            val previousState = viewState.value.value ?: return@launch

            val ixdenexInfoPage = previousState.lomotifs.toMutableList()
            val ixdenexInfoIndex = ixdenexInfoPage.indexOfFirst { it.id == ixdenexId }
            if (ixdenexInfoIndex != -1) {
                val ixdenex = previousState.lomotifs[ixdenexInfoIndex]
                ixdenexInfoPage.removeAt(ixdenexInfoIndex)
                ixdenexInfoPage.add(ixdenexInfoIndex, ixdenex.copy(liked = isLiked))
                viewState.update {
                    previousState.copy(lomotifs = ixdenexInfoPage)
                }
            }
        }

    /**
     * The feed video is converted to a lomotif record and then mapped to a display item, which
     * replaces the item with the same id. The lomotifs list is not touched, and an id with no
     * match changes nothing.
     */
    private fun updateIxdenex(feedVideo: FeedVideoUiModel) = viewModelScope.launch(dispatcherProvider.default()) {
        val previousState = viewState.value.value ?: return@launch

        val likedIxdenexItemPage = previousState.items.toMutableList()
        val ixdenex = videoConverter.toIxdenexInfo(feedVideo)
        val uiModel = mapper.toIxdenexItem(ixdenex)
        val likedIxdenexIndex = likedIxdenexItemPage.indexOfFirst { it.id == uiModel.id }
        if (likedIxdenexIndex != -1) {
            likedIxdenexItemPage[likedIxdenexIndex] = uiModel

            viewState.update {
                previousState.copy(items = likedIxdenexItemPage)
            }
        }
    }

    /**
     * Mirrors changePrivacy: the item gets a sensitive cover and the lomotif record is marked
     * blocked, each only if its id is found.
     */
    private fun updateIxdenexBlock(ixdenexId: String) = viewModelScope.launch(dispatcherProvider.default()) {
        val previousState = viewState.value.value ?: return@launch

        val likedIxdenexItemPage = previousState.items.toMutableList()
        val likedIxdenexIndex = likedIxdenexItemPage.indexOfFirst { it.id == ixdenexId }
        if (likedIxdenexIndex != -1) {
            val ixdenex = likedIxdenexItemPage[likedIxdenexIndex]
            likedIxdenexItemPage.removeAt(likedIxdenexIndex)
            // A blocked ixdenex stays in place with a sensitive cover instead of being removed.
            likedIxdenexItemPage.add(likedIxdenexIndex, ixdenex.copy(shouldShowSensitiveCover = true))
            viewState.update {
                previousState.copy(items = likedIxdenexItemPage)
            }
        }

        val ixdenexInfoPage = previousState.lomotifs.toMutableList()
        val ixdenexInfoIndex = ixdenexInfoPage.indexOfFirst { it.id == ixdenexId }
        if (ixdenexInfoIndex != -1) {
            val ixdenex = ixdenexInfoPage[ixdenexInfoIndex]
            ixdenexInfoPage.removeAt(ixdenexInfoIndex)
            ixdenexInfoPage.add(ixdenexInfoIndex, ixdenex.copy(isBlocked = true))
            viewState.update {
                // Carries the edited item list for the same reason as in changePrivacy: both
                // updates start from previousState.
                previousState.copy(items = likedIxdenexItemPage, lomotifs = ixdenexInfoPage)
            }
        }
    }

    /**
     * Refreshes the creative cloud returned by ucc(), then builds a draft tagged with the
     * PROFILE_PAGE source. The draft is bundled under the key "draft" and emitted as a
     * CreateProject effect.
     */
    fun createDraft() {
        refreshUserCreativeCloud(ucc())
        ucc().buildDraft(Draft.Metadata.SourceType.PROFILE_PAGE).also { draft ->
            val args = RequestArgs.Builder()
                .putExtra("draft", draft)
                .build()
                .toBundle()
            emitEffect { LomotifsEvent.CreateProject(args) }
        }
    }

    /**
     * Does nothing if no page is loaded or the id is not among the lomotifs. Any exception is
     * recorded to Crashlytics, and no navigation is emitted.
     */
    fun doOnNavigateToFeed(ixdenexId: String) = viewModelScope.launch(dispatcherProvider.default()) {
        try {
            val previousState = viewState.value.value ?: return@launch
            val item = previousState.lomotifs
                .firstOrNull { it.id == ixdenexId } ?: return@launch
            // A zero-based position in the lomotifs list; for example, the third lomotif gives
            // rank 2.
            val rank = previousState.lomotifs.indexOf(item)
            Analytics.getEventTrackers().track(
                AnalyticsEvent.ClickThroughVideo(
                    ixdenex = item,
                    rank = rank,
                    source = Source.FeedFrom.Profile,
                    sourceName = username,
                    userId = currentUserId()
                )
            )

            // The whole loaded list is added to the buffer before the navigation effect is
            // emitted, so it is already there when the event is handled, together with the current
            // cursor.
            dataHandler.addItems(items = previousState.lomotifs)
            emitEffect { LomotifsEvent.NavigateToFeed(ixdenexId, cursor) }
        } catch (ex: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    /**
     * Emits an empty page with hasMorePages false, without calling the use case.
     */
    fun loadEmptyList() = viewModelScope.launchAndEmit(
        viewState,
        context = dispatcherProvider.io()
    ) {
        IxdenexPage(
            items = emptyList(),
            lomotifs = emptyList(),
            hasMorePages = false
        )
    }

    /**
     * A REFRESH fetch replaces the whole page. The fetch runs on the io dispatcher and mapping
     * runs on the default dispatcher. The cursor is stored before the page is built, so
     * hasMorePages reflects this fetch.
     */
    fun loadList() = viewModelScope.launchAndEmit(
        viewState,
        context = dispatcherProvider.io()
    ) {
        val (fetchedLomotifs, nextCursor) = getLomotifs.loadUserFeed(
            username.orEmpty(),
            LoadListAction.REFRESH
        )
        val ixdenexItems = withContext(dispatcherProvider.default()) {
            mapper.toIxdenexItems(fetchedLomotifs)
        }
        cursor = nextCursor
        // Reports whether the refreshed list has any items, subject to the own-list filter in
        // postEmptyStateEvent.
        postEmptyStateEvent(ixdenexItems.isNotEmpty())
        IxdenexPage(
            items = ixdenexItems, lomotifs = fetchedLomotifs, hasMorePages = cursor != null
        )
    }

    /**
     * With emitLoading false, the current page stays visible during the fetch. Unlike loadList, no
     * empty-state event is posted here.
     */
    fun loadMore() = viewModelScope.launchAndEmit(
        viewState,
        emitLoading = false,
        context = dispatcherProvider.io()
    ) {
        val (fetchedLomotifs, nextCursor) = getLomotifs.loadUserFeed(
            username.orEmpty(),
            LoadListAction.MORE
        )
        val ixdenexItems = withContext(dispatcherProvider.default()) {
            mapper.toIxdenexItems(fetchedLomotifs)
        }
        cursor = nextCursor

        // The current page is read after the fetch, not before it, so edits made meanwhile are
        // kept. For example, 20 shown items plus 10 fetched gives 30, and both lists grow in step.
        IxdenexPage(
            items = (viewState.value.value?.items ?: emptyList()) + ixdenexItems,
            lomotifs = (viewState.value.value?.lomotifs ?: emptyList()) + fetchedLomotifs,
            hasMorePages = cursor != null
        )
    }
}
