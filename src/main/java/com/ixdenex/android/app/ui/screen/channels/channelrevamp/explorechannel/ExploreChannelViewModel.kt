/*
 * Builds the explore-channels screen state and keeps it current: a category strip with its channel
 * list, a trending section, a for-you section with paged extra items, and a row of popular
 * categories. getCategoryList loads every section and emits one ExploreChannelUiModel into
 * viewStateFlow, which the screen observes as viewState. The same load reruns on login, logout and
 * channel-removal bus events. joinChannel, leaveChannel and updateChannelUi call the membership
 * use cases, then rewrite the affected item in whichever list State names. They also patch
 * categoryAndChannelList, and for category-strip actions channelList, so a later category switch
 * or deselect shows the new membership.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel

import app.user.currentUserId
import analytics.Analytics
import android.content.Context
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.R
import com.ixdenex.android.app.data.usecase.social.auth.SocialSessionReader
import com.ixdenex.android.app.data.util.logInfo
import com.ixdenex.android.app.ui.screen.social.interest.InterestItem
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.error.ChannelFeatureException
import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles
import com.ixdenex.android.domain.entity.social.channels.EmptyData
import com.ixdenex.android.domain.entity.social.channels.ExploreChannel
import com.ixdenex.android.domain.entity.social.channels.ExploreChannelData
import com.ixdenex.android.domain.entity.social.channels.HasMoreChannelData
import com.ixdenex.android.domain.entity.social.channels.Header
import com.ixdenex.android.domain.entity.social.channels.SeeAllCategoryList
import com.ixdenex.android.domain.entity.social.channels.SeeAllData
import com.ixdenex.android.domain.entity.social.channels.toUGChannel
import com.ixdenex.android.domain.usecase.social.channels.ChannelCategoriesUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelListUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipRemoveUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipUpdateUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelsPagedUseCase
import com.ixdenex.android.domain.usecase.social.channels.ExploreChannelsUseCase
import com.ixdenex.android.domain.usecase.social.channels.KickChannelMemberUseCase
import com.ixdenex.android.domain.usecase.social.user.GetUserProfile
import com.ixdenex.android.domain.usecase.social.user.getUserProfile
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import dispatchers.DispatcherProvider
import app.event.ChannelRemovedEvent
import app.event.ChannelUpdatedEvent
import app.event.SubscribedChannelFromChannelDetail
import app.event.UserLoginUpdate
import app.event.UserLogoutUpdate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.event2.OneTimeEvent
import app.event2.postEvent
import logging.Logger
import app.analytics.events.ChannelEvent

/**
 * Hilt supplies every dependency; the application context is used only to resolve the section
 * header and see-all strings.
 */
@HiltViewModel
class ExploreChannelViewModel @Inject constructor(
    private val getUserLoginState: SocialSessionReader,
    private val getCategories: ChannelCategoriesUseCase,
    private val exploreChannel: ChannelListUseCase,
    private val trendingChannel: ChannelsPagedUseCase,
    private val forYouChannel: ExploreChannelsUseCase,
    internal val mapper: ExploreChannelMapper,
    private val leaveChannel: ChannelMembershipRemoveUseCase,
    private val removeCollabFromChannel: KickChannelMemberUseCase,
    private val joinChannel: ChannelMembershipUpdateUseCase,
    private val getUserProfile: GetUserProfile,
    internal val dispatcherProvider: DispatcherProvider,
    @ApplicationContext private val context: Context
) : BaseViewModel<ExploreChannelEvent>() {

    /**
     * Every mutator reads value.value, copies it and writes the copy back; when no model is held,
     * value.value is null and each of them returns without changing anything.
     */
    private val viewStateFlow = MutableViewStateFlow<ExploreChannelUiModel>()
    val viewState: LiveData<ViewState<ExploreChannelUiModel>> = this.viewStateFlow.asLiveData()
    /**
     * Slug of the highlighted category, or null when none is highlighted. selectedCategory sets
     * it, and getCategoryList reads it to re-mark the selection after a reload and to decide how
     * the category list is built.
     */
    var selectedCategorySlug: String? = null
    /**
     * Snapshot of the category list built while no category is selected. selectedCategory restores
     * it on deselect, and category-origin joins and leaves patch it so the restored list shows
     * current membership.
     */
    internal val channelList = arrayListOf<ExploreChannel>()
    /**
     * Set to true by every selectedCategory call, including a deselect; nothing in this class sets
     * it back to false.
     */
    var isCategorySelected = false
    /**
     * Set by the screen when a pull-to-refresh starts, and cleared once it has shown the reloaded
     * lists.
     */
    var refreshInProgress = false
        private set

    /**
     * The setter of refreshInProgress is private, so the screen changes the flag only through this
     * method.
     */
    fun setRefreshing(refreshing: Boolean) {
        refreshInProgress = refreshing
    }
    /**
     * Channel whose detail screen was opened; the SubscribedChannelFromChannelDetail listener
     * applies the result to it and ignores the event while this is null.
     */
    var pendingUpdate: SelectedChannelData? = null
    /**
     * Receives a Unit wrapped in OneTimeEvent for each ChannelUpdatedEvent; it does not reload
     * anything itself.
     */
    private val mutableEventLiveData = MutableLiveData<OneTimeEvent<Unit>>()
    val eventLiveData: LiveData<OneTimeEvent<Unit>>
        get() = mutableEventLiveData

    init {
        // First load, with the loading state emitted.
        getCategoryList()

        // Logout, login and channel removal each trigger a full reload with loading shown, because
        // membership flags in every section may have changed.
        GlobalEventBus.listen(UserLogoutUpdate::class.java)
            .onEach {
                getCategoryList()
            }
            .launchIn(viewModelScope)

        GlobalEventBus.listen(UserLoginUpdate::class.java)
            .onEach {
                getCategoryList()
            }
            .launchIn(viewModelScope)

        GlobalEventBus.listen(ChannelRemovedEvent::class.java)
            .onEach {
                getCategoryList()
            }
            .launchIn(viewModelScope)

        // Applies the subscription state reported by the channel detail screen to the pending channel
        GlobalEventBus.listen(SubscribedChannelFromChannelDetail::class.java)
            .onEach {
                // shouldEmit is false so a change made on the detail screen shows no "joined"
                // message. The event's isJoined is passed positionally as isJoined.
                pendingUpdate?.let { data ->
                    updateChannelUi(
                        state = data.state,
                        id = data.channelId,
                        title = data.channelTitle,
                        shouldEmit = false,
                        it.isJoined
                    )
                }
            }.launchIn(viewModelScope)

        // A channel update only signals the screen through eventLiveData and leaves the decision
        // to reload to it.
        GlobalEventBus.listen(ChannelUpdatedEvent::class.java)
            .onEach {
                mutableEventLiveData.postEvent(Unit)
            }.launchIn(viewModelScope)
    }

    /**
     * launchAndEmit emits the model returned by the block into viewStateFlow; showLoading false
     * keeps the current content visible during the reload. A failed category fetch is logged and
     * treated as an empty list, so trending and for-you still load. Errors from the trending and
     * for-you calls are not caught here and go to launchAndEmit.
     */
    fun getCategoryList(showLoading: Boolean = true) {
        viewModelScope.launchAndEmit(
            viewStateFlow,
            emitLoading = showLoading
        ) {
            var categories = listOf<SeeAllCategoryList>()
            try {
                categories = getCategories.loadSeeAllCategories()
            } catch (t: Throwable) {
                logInfo(t.message ?: "category title exception")
            }

            // Titles are built unselected, then the one matching selectedCategorySlug is re-marked
            // so a reload keeps the highlight. Example: with "music" selected and categories
            // [sports, music], only music is selected; if no category matches the slug, none is.
            val mappedCategories = categories.map { category ->
                InterestItem(
                    name = category.header.title,
                    slug = category.header.slug,
                    isSelected = false,
                    imgUrl = category.header.image
                )
            }.map { category ->
                if (selectedCategorySlug == category.slug) {
                    category.copy(isSelected = true)
                } else {
                    category
                }
            }

            val category = mutableListOf<ExploreChannel>()
            // With no categories, the category list stays empty and channelList keeps its previous
            // contents.
            if (categories.isNotEmpty()) {
                // With a category selected, its channels are rebuilt from the categories just
                // fetched above.
                if (!selectedCategorySlug.isNullOrBlank()) {
                    val data = categories.filter { category ->
                        category.header.slug == selectedCategorySlug
                    }.firstOrNull()?.list?.map { mapper.categoryToExploreChannelData(it) } ?: listOf()

                    // Caps the list at eight channels. Example: 11 channels give the first 8 plus
                    // a HasMoreChannelData for the slug, 9 entries; exactly 8 gives 8 entries with
                    // no marker.
                    if (data.size > 8) {
                        val dataList = data.take(8)
                        val hasMoreChannelData = HasMoreChannelData(selectedCategorySlug ?: "")
                        category.addAll(dataList + hasMoreChannelData)
                    } else {
                        category.addAll(data)
                    }

                } else {
                    // No category is selected, so the general list is fetched with REFRESH. A null
                    // slug produces a marker with an empty key.
                    val (data, hasMore) = exploreChannel.executeCoroutine(
                        selectedCategorySlug,
                        action = LoadListAction.REFRESH
                    )
                    // Mapping runs on the io dispatcher; the same pattern is used for the trending
                    // and for-you lists.
                    val mappedData = withContext(dispatcherProvider.io) {
                        data.map { mapper.toExploreChannelData(it) }
                    }

                    category.addAll(mappedData)
                    if (hasMore) {
                        category.add(HasMoreChannelData(selectedCategorySlug ?: ""))
                    }

                    // EmptyData is appended when the request returned no channels, after any
                    // has-more marker.
                    if (data.isEmpty())
                        category.add(EmptyData)

                    // The snapshot is taken only in this branch, so a reload while a category is
                    // selected leaves the earlier snapshot in place for the next deselect.
                    channelList.clear()
                    channelList.addAll(category as List<ExploreChannel>)
                }
            }

            // Holds either no Header or one Header. The Header is added only when trending has
            // data, so the screen can hide the title by the list being empty.
            val trendingHeader = mutableListOf<Header>()
            // The trending marker uses the fixed key "trending" rather than a category slug.
            val (trendingData, trendingHasMore) = trendingChannel.fetchChannels()
            if (trendingData.isNotEmpty()) trendingHeader.add(Header(context.getString(R.string.label_trending)))

            val dataList = mutableListOf<ExploreChannel>()
            val trendingMappedData = withContext(dispatcherProvider.io) {
                trendingData.map { mapper.toExploreChannelData(it) }
            }
            dataList.addAll(trendingMappedData)
            if (trendingHasMore) {
                dataList.add(HasMoreChannelData("trending"))
            }

            // An empty trending result yields EmptyData, which follows the marker when hasMore is
            // also true.
            if (trendingData.isEmpty()) dataList.add(EmptyData)

            val forYouHeader = mutableListOf<Header>()
            // The first for-you page is loaded with REFRESH; its hasMore becomes the model's
            // hasMore, which getForYouChannels later replaces page by page.
            val (forYouData, forYouDataHasMore) = forYouChannel.loadExploreChannels(
                LoadListAction.REFRESH
            )
            if (forYouData.isNotEmpty()) forYouHeader.add(
                Header(context.getString(R.string.label_for_you))
            )

            val forYouMappedData = withContext(dispatcherProvider.io) {
                forYouData.map { mapper.toExploreChannelData(it) }
            }

            val popularCategories = mutableListOf<InterestItem>()
            // Popular categories are the first four titles, and only when at least four exist;
            // with three categories this row stays empty.
            if (mappedCategories.isNotEmpty() && mappedCategories.size >= 4) {
                popularCategories.addAll(mappedCategories.take(4))
            }

            val seeAll = mutableListOf<SeeAllData>()
            seeAll.add(SeeAllData(context.getString(R.string.label_see_all_categories)))

            // categoryAndChannelList keeps the raw categories and their channels, so
            // selectedCategory can build a category's list without another request.
            ExploreChannelUiModel(
                categoryTitleList = mappedCategories,
                categoryList = category,
                trendingHeaderList = trendingHeader,
                trendingList = dataList,
                forYouHeaderList = forYouHeader,
                forYouList = forYouMappedData,
                specificCategoryList = popularCategories,
                seeAllCategory = seeAll,
                hasMore = forYouDataHasMore,
                categoryAndChannelList = categories
            )
        }
    }

    /**
     * Loads the page that action asks for and appends it to forYouMoreList; it does nothing when
     * no model has been emitted yet.
     */
    fun getForYouChannels(action: LoadListAction) {
        viewModelScope.launch(dispatcherProvider.io) {
            // State is read before the request only to return without loading if nothing has
            // been shown yet. The update copies the state current when the page arrives.
            val f = viewStateFlow.value.value ?: return@launch
            val (forYouData, hasMore) = forYouChannel.loadExploreChannels(action)
            val mappedData = forYouData.map { mapper.toExploreChannelData(it) }
            withContext(dispatcherProvider.main) {
                // The state is read again on main after the request, so edits made while the page
                // loaded are kept in the copy.
                val current = viewStateFlow.value.value ?: return@withContext
                viewStateFlow.update {
                    // Appends instead of replacing: 10 shown items plus a page of 5 gives 15, and
                    // hasMore takes the new page's value.
                    current.copy(forYouMoreList = current.forYouMoreList + mappedData, hasMore = hasMore)
                }
            }
        }
    }

    /**
     * On success, delegates the list updates to updateChannelUi with shouldEmit true, so a
     * JoinedEvent follows only if the channel is found in the chosen section. Any failure is
     * reported as FailEvent and the lists stay unchanged.
     */
    fun joinChannel(
        data: ExploreChannelData,
        state: State,
        position: Int = -1,
        fromCategoryChannel: Boolean = false
    ) =
        viewModelScope.launch(dispatcherProvider.io) {
            try {
                joinChannel.updateMembership(
                    ChannelMembership(
                        channelId = data.id,
                        userId = getUserLoginState.getAuthToken()
                    )
                )
                updateChannelUi(
                    state = state,
                    id = data.id,
                    title = data.title,
                    shouldEmit = true,
                    isJoined = true,
                    fromCategoryChannel = fromCategoryChannel
                )
            } catch (t: Throwable) {
                emitEffect { ExploreChannelEvent.FailEvent(t) }
            }
        }

    fun leaveChannel(
        data: ExploreChannelData,
        state: State,
        fromCategoryChannel: Boolean
    ) = viewModelScope.launch(dispatcherProvider.io) {
        // The user id is the auth token when it is non-blank, otherwise the profile id, otherwise
        // an empty string.
        val userId = getUserLoginState.getAuthToken().ifBlank {
            getUserProfile(getUserProfile)?.id.orEmpty()
        }
        // The owner check runs before any request, so an owner gets OwnerCannotLeaveException and
        // nothing is changed.
        if (data.ownerId == userId) {
            emitEffect { ExploreChannelEvent.ErrorEvent(ChannelFeatureException.OwnerCannotLeaveException) }
            return@launch
        }

        // The role picks the request. MEMBER removes the membership and continues to the analytics
        // and list updates below. COLLABORATOR removes the member, updates only its section and
        // returns. Any other role emits NotMemberException.
        when (data.role) {
            ChannelRoles.MEMBER.tag -> {
                try {
                    leaveChannel.removeMembership(
                        ChannelMembership(
                            channelId = data.id,
                            userId = userId
                        )
                    )
                } catch (t: Throwable) {
                    emitEffect { ExploreChannelEvent.FailEvent(t) }
                    return@launch
                }
            }
            ChannelRoles.COLLABORATOR.tag -> {
                try {
                    removeCollabFromChannel.removeMember(
                        channelId = data.id,
                        userId = getUserLoginState.getAuthToken()
                    )

                    // Collaborators only get the channel in the current section updated
                    val f = viewStateFlow.value.value ?: return@launch
                    val stateList = when (state) {
                        State.CATEGORY -> f.categoryList
                        State.TRENDING -> f.trendingList
                        State.FORYOU -> f.forYouList
                        State.MORE -> f.forYouMoreList
                    } as List<ExploreChannel>

                    // Items are matched by postId against the channel id; if the channel is not in
                    // the section, the state is left as it is.
                    val index = stateList.indexOfFirst { it.postId == data.id }
                    if (index != -1) {
                        val list = stateList.toMutableList()
                        val item = list[index] as ExploreChannelData
                        list[index] = item.copy(
                            isJoined = false,
                            isMember = false,
                            role = ""
                        )
                        viewStateFlow.update {
                            when (state) {
                                State.CATEGORY -> f.copy(categoryList = list)
                                State.TRENDING -> f.copy(trendingList = list)
                                State.FORYOU -> f.copy(forYouList = list)
                                State.MORE -> f.copy(forYouMoreList = list)
                            }
                        }
                    }
                } catch (t: Throwable) {
                    emitEffect { ExploreChannelEvent.FailEvent(t) }
                }
                // Returning here means the ChannelLeft event and the channelList and
                // categoryAndChannelList patches below do not run for collaborators.
                return@launch
            }
            else -> {
                emitEffect { ExploreChannelEvent.ErrorEvent(ChannelFeatureException.NotMemberException) }
                return@launch
            }
        }
        // Reached only after a successful member removal. It tracks ChannelLeft, then clears the
        // membership in channelList, in categoryAndChannelList and in the section list; any
        // failure becomes FailEvent.
        try {
            Analytics.getEventTrackers().track(
                ChannelEvent.ChannelLeft(
                    data.toUGChannel(),
                    true,
                    currentUserId()
                )
            )

            val f = viewStateFlow.value.value ?: return@launch
            if (fromCategoryChannel){
                if (state == State.CATEGORY) {
                    // channelList is edited on the main dispatcher, the same dispatcher
                    // updateChannelUi uses for its own edits.
                    withContext(dispatcherProvider.main) {
                        val channels = channelList.map {
                            if (it.postId == data.id)
                                (it as ExploreChannelData).copy(
                                    isJoined = false,
                                    isMember = false,
                                    role = ""
                                ) else it
                        }
                        channelList.clear()
                        channelList.addAll(channels)
                    }
                }
            }

            // Raw category channels get isJoined false and an empty role, so selecting that
            // category later shows the channel as left.
            val sectionChannelList = f.categoryAndChannelList.map { category ->
                val dataList = category.list.map { channel ->
                    if (channel.id == data.id) channel.copy(isJoined = false, role = "") else channel
                }
                category.copy(list = dataList)
            }
            val stateList = when (state) {
                State.CATEGORY -> f.categoryList
                State.TRENDING -> f.trendingList
                State.FORYOU -> f.forYouList
                State.MORE -> f.forYouMoreList
            } as List<ExploreChannel>

            val index = stateList.indexOfFirst { it.postId == data.id}
            if (index != -1) {
                val list = stateList.toMutableList()
                val item = list[index] as ExploreChannelData
                list[index] = item.copy(
                    isJoined = false,
                    isMember = false,
                    role = ""
                )
                // The state is written only when the channel is found in the section; otherwise
                // the categoryAndChannelList patch is not written either.
                viewStateFlow.update {
                    when (state) {
                        State.CATEGORY -> f.copy(categoryList = list, categoryAndChannelList = sectionChannelList)
                        State.TRENDING -> f.copy(trendingList = list, categoryAndChannelList = sectionChannelList)
                        State.FORYOU -> f.copy(forYouList = list, categoryAndChannelList = sectionChannelList)
                        State.MORE -> f.copy(forYouMoreList = list, categoryAndChannelList = sectionChannelList)
                    }
                }
            }
        } catch (t: Throwable) {
            emitEffect { ExploreChannelEvent.FailEvent(t) }
        }
    }

    /**
     * Toggles a category. Tapping the selected one clears selectedCategorySlug; tapping another
     * selects it and unselects the rest. Example: tapping an unselected "music" with 12 channels
     * shows 8 channels plus a HasMoreChannelData("music"), and tapping it again restores
     * channelList.
     */
    fun selectedCategory(data: InterestItem) = viewModelScope.launch(dispatcherProvider.io) {
        val f = viewStateFlow.value.value ?: return@launch
        val newList = f.categoryTitleList.map { category ->
            if (category.slug == data.slug) {
                if (category.isSelected) {
                    selectedCategorySlug = null
                    category.copy(isSelected = false)
                } else {
                    selectedCategorySlug = category.slug
                    category.copy(isSelected = true)
                }

            } else {
                category.copy(isSelected = false)
            }
        }

        // data.isSelected is the item's state before the tap, so false means the tap selects this
        // category.
        if (!data.isSelected) {
            val categoryData = f.categoryAndChannelList.filter { category ->
                category.header.slug == data.slug
            }.firstOrNull()?.list?.map { mapper.categoryToExploreChannelData(it) }
                ?: listOf()
            val finalData = if (categoryData.size > 8) {
                // selectedCategorySlug was already set to the new slug while the titles were
                // mapped, so the marker carries it.
                categoryData.take(8).plus(HasMoreChannelData(selectedCategorySlug ?: ""))
            } else {
                categoryData
            }
            viewStateFlow.update { f.copy(categoryTitleList = newList, categoryList = finalData) }
        } else {
            viewStateFlow.update { f.copy(categoryTitleList = newList, categoryList = channelList.toList()) }
        }
        isCategorySelected = true
    }

    /**
     * Runs on main. It writes isJoined and the member role into the matched item of the chosen
     * section and into categoryAndChannelList. For category-origin actions in the CATEGORY section
     * it also writes them into channelList. It is used by joinChannel and by the detail-screen
     * listener.
     */
    fun updateChannelUi(
        state: State,
        id: String,
        title: String,
        shouldEmit: Boolean,
        isJoined: Boolean,
        fromCategoryChannel: Boolean = false,
        slug: String = ""
    ) {
        viewModelScope.launch(dispatcherProvider.main) {
            val f = viewStateFlow.value.value ?: return@launch

            val data = when (state) {
                State.CATEGORY -> f.categoryList
                State.TRENDING -> f.trendingList
                State.FORYOU -> f.forYouList
                State.MORE -> f.forYouMoreList
            } as List<ExploreChannel>

            if (fromCategoryChannel) {
                if (state == State.CATEGORY) {
                    val channels = channelList.map {
                        if (it.postId == id)
                            (it as ExploreChannelData).copy(
                                isJoined = isJoined,
                                isMember = isJoined,
                                role = ChannelRoles.MEMBER.tag
                            ) else it
                    }
                    channelList.clear()
                    channelList.addAll(channels)

                    Logger.log("Channels : ${channelList}")
                }
            }

            // Every raw category is rebuilt, because the same channel can appear under more than
            // one category.
            val sectionChannelList = f.categoryAndChannelList.map { category ->
                val dataList = category.list.map { data ->
                    if (data.id == id) data.copy(
                        isJoined = isJoined,
                        role = ChannelRoles.MEMBER.tag
                    ) else data
                }

                category.copy(list = dataList)
            }

            // Nothing is written or emitted when the channel is not in the chosen section's list.
            val index = data.indexOfFirst { it.postId == id }
            if (index != -1) {
                val list = data.toMutableList()
                val item = list[index] as ExploreChannelData
                list[index] = item.copy(
                    isJoined = isJoined,
                    isMember = isJoined,
                    role = ChannelRoles.MEMBER.tag
                )
                viewStateFlow.update {
                    when (state) {
                        State.CATEGORY -> f.copy(categoryList = list, categoryAndChannelList = sectionChannelList)
                        State.TRENDING -> f.copy(trendingList = list, categoryAndChannelList = sectionChannelList)
                        State.FORYOU -> f.copy(forYouList = list, categoryAndChannelList = sectionChannelList)
                        State.MORE -> f.copy(forYouMoreList = list, categoryAndChannelList = sectionChannelList)
                    }
                }
                // The joined message needs both a successful match and shouldEmit; the
                // detail-screen listener passes false.
                if (shouldEmit) {
                    emitEffect { ExploreChannelEvent.JoinedEvent(title) }
                }
            }
        }
    }

    /**
     * Selects the list an action targets: CATEGORY categoryList, TRENDING trendingList, FORYOU
     * forYouList, and MORE forYouMoreList, the paged extra for-you items.
     */
    enum class State {
        CATEGORY, TRENDING, FORYOU, MORE
    }
}
