/*
 * Loads and pages the discovery tab and exposes it as LiveData. Construction subscribes to blocked
 * events and calls refresh. refresh publishes placeholder items, then fetches the banners, the
 * featured categories and the first mixed discover page in turn, building one DiscoveryTabUiModel.
 * loadMoreDiscoveryItems appends later pages to the discover list, and blocked events mark
 * matching discover items in place. All three write through stateFlow, while a separate debounced
 * flow tells the view when the banners may auto-scroll.
 */
package com.ixdenex.android.app.ui.screen.discovery

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.event.IxdenexBlockedEvent
import com.ixdenex.android.R
import com.ixdenex.android.domain.usecase.social.channels.ChannelBannerFetcher
import com.ixdenex.android.domain.usecase.social.channels.DiscoveryCategoriesUseCase
import com.ixdenex.android.domain.usecase.social.channels.GetDiscoveryByCategory
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.DismissUiEvent
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.NoOpUiEvent
import com.ixdenex.android.mvvm.ViewState
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import dispatchers.DispatcherProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class DiscoveryViewModel @Inject constructor(
    private val getDiscoveryByCategory: GetDiscoveryByCategory,
    private val getDiscoveryBanners: ChannelBannerFetcher,
    private val getDiscoveryFeaturedItems: DiscoveryCategoriesUseCase,
    private val dispatcher: DispatcherProvider,
    @ApplicationContext private val context: Context
) : BaseViewModel<Unit>() {

    private val stateFlow = MutableViewStateFlow<DiscoveryTabUiModel>()
    private val stateLiveData = stateFlow.asLiveData(viewModelScope.coroutineContext)
    val state: LiveData<ViewState<DiscoveryTabUiModel>>
        get() = stateLiveData

    init {
        // Listens for the ViewModel's lifetime. An id that matches no discover category leaves the
        // list unchanged, but an equal model is still written.
        GlobalEventBus.listen(IxdenexBlockedEvent::class.java)
            .onEach { findAndUpdateDiscoveryItem(it.ixdenexId) }
            .launchIn(viewModelScope)

        refresh()
    }

    /**
     * A buffer of one with DROP_OLDEST lets emit return without suspending. With replay at zero, a
     * value emitted while nothing collects is lost.
     */
    private val autoScrollFlow = MutableSharedFlow<Boolean>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * A value is delivered only after 6000 ms with no newer one. True at 0 s followed by false at
     * 2 s yields just false, at 8 s.
     */
    private val autoScrollLiveData = autoScrollFlow.debounce(6000).asLiveData()
    val willAutoScroll: LiveData<Boolean> get() = autoScrollLiveData

    /**
     * Marks every discover CategoryItem whose category id equals id as blocked, and featured items
     * are left as they are. Does nothing when no model has been loaded yet.
     */
    private fun findAndUpdateDiscoveryItem(id: String) {
        val currentUiModel = stateFlow.value.value ?: return
        val newList = currentUiModel.discoverItems.map { item ->
            if (item is DiscoveryItem.CategoryItem && item.data.id == id) {
                item.copy(data = item.data.copy(isBlocked = true))
            } else {
                item
            }
        }
        // The lambda ignores the value passed in and writes a model built from the one read at the
        // start.
        stateFlow.update { currentUiModel.copy(discoverItems = newList) }
    }

    private fun loadDiscover() {
        viewModelScope.launchAndEmit(
            stateFlow,
            context = dispatcher.background()
        ) {
            // Placeholder items while the real content loads
            stateFlow.update {
                // Shows one loading banner, six error rows for featured and twelve empty rows for
                // discover. Both headers are spacers, and paging stays off until the fetch
                // returns.
                DiscoveryTabUiModel(
                    bannerItems = listOf(DiscoveryItem.LoadingItem),
                    featuredHeader = DiscoveryItem.SpacerItem,
                    featuredItems = List(6) { DiscoveryItem.ErrorItem },
                    discoverHeader = DiscoveryItem.SpacerItem,
                    discoverItems = List(12) { DiscoveryItem.EmptyItem },
                    hasMoreDiscoveryItems = false
                )
            }
            val banners = getDiscoveryBanners.fetchBanners()
            // Signals auto-scroll as soon as the banners arrive, before the other two fetches
            // finish.
            willAutoScrollBanner(true)
            val featuredItems = getDiscoveryFeaturedItems.getDiscoveryCategories()
            // Starting from the first page resets paging, and loadMoreDiscoveryItems then
            // continues from here.
            val discovered = getDiscoveryByCategory.fetchByCategory(
                GetDiscoveryByCategory.Type.MIXED,
                loadFromFirstPage = true
            )
            DiscoveryTabUiModel(
                bannerItems = banners.map { DiscoveryItem.BannerItem(it) },
                featuredHeader = DiscoveryItem.HeaderItem(context.getString(R.string.label_featured_content)),
                featuredItems = featuredItems.map { DiscoveryItem.FeaturedItem(it) },
                discoverHeader = DiscoveryItem.HeaderItem(context.getString(R.string.label_discover_ixdenex)),
                discoverItems = discovered.categories.map { DiscoveryItem.CategoryItem(it) },
                hasMoreDiscoveryItems = discovered.hasMore
            )
        }
    }

    fun loadMoreDiscoveryItems() {
        val fallback = if (stateFlow.value.value != null) {
            NoOpUiEvent
        } else {
            DismissUiEvent
        }
        // No page is requested before a first model exists.
        val currentUiModel = stateFlow.value.value ?: return

        viewModelScope.launchAndEmit(
            stateFlow,
            emitFailure = fallback,
            context = dispatcher.background()
        ) {
            // loadFromFirstPage = false asks for the page after the last one fetched, rather than
            // restarting.
            val discovered = getDiscoveryByCategory.fetchByCategory(
                GetDiscoveryByCategory.Type.MIXED,
                loadFromFirstPage = false
            )
            // Appends to the model current when the fetch returns. With 12 shown and 10 fetched, the
            // list holds 22.
            val latestUiModel = stateFlow.value.value ?: currentUiModel
            // hasMore comes from the newest page alone and replaces the earlier flag.
            latestUiModel.copy(
                discoverItems = latestUiModel.discoverItems + discovered.categories.map { DiscoveryItem.CategoryItem(it) },
                hasMoreDiscoveryItems = discovered.hasMore
            )
        }
    }

    /**
     * Shows the placeholders again, replacing any loaded pages, then refetches everything from the
     * first page.
     */
    fun refresh() {
        loadDiscover()
    }

    fun willAutoScrollBanner(willAutoScroll: Boolean) {
        // Each call launches its own coroutine, and with the buffer above the emit never suspends.
        viewModelScope.launch {
            autoScrollFlow.emit(willAutoScroll)
        }
    }
}
