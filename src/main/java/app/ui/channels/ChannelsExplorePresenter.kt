/*
 * Drives a channel browsing screen: it loads categories once, fills and pages the channel list,
 * and runs keyword searches, forwarding each use-case callback to ChannelsExploreView. A null
 * ixdenexId sends a request to the explore feed, and a non-null one sends it to that ixdenex's
 * channels; reload picks the id by listType. pageToken, categoryFilter and the two error codes are
 * shared state. Refresh and search both store the token they are given, every explore request
 * reads the filter, and the last refresh error is shown again on each onStart2. Load-more calls
 * use LoadListAction.MORE and never read or store pageToken.
 */
package app.ui.channels

import android.os.Parcelable
import com.ixdenex.android.app.data.util.StringChecks
import app.navigation.NavigationHost
import com.ixdenex.android.app.ui.screen.channels.explore.ChannelsExploreFragment.ChannelListType
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.ChannelCategory
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.ChannelCategoriesUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelListUseCase
import com.ixdenex.android.domain.usecase.social.channels.SearchChannels
import com.ixdenex.android.domain.usecase.social.channels.UGChannelSearchUseCase
import ui.navigation.BaseNavigationPresenter

class ChannelsExplorePresenter(
        private val listType: ChannelListType,
        private val ixdenexId: String?,
        private val exploreChannels: ChannelListUseCase,
        private val getIxdenexChannels: UGChannelSearchUseCase,
        private val searchChannels: SearchChannels,
        private val getChannelCategories: ChannelCategoriesUseCase,
        navigator: NavigationHost?
) : BaseNavigationPresenter<ChannelsExploreView>(navigator) {


    /**
     * Holds the last token given to refreshChannels or startSearch. refreshChannels defaults to it
     * and reload passes it on, so a search token is reused by a later reload.
     */
    private var pageToken: String? = null
    /**
     * Holds the code of the latest failed refresh and is cleared on start or success. Load-more
     * and search errors never set it.
     */
    private var pendingErrorCode: Int? = null
    /**
     * Set or cleared only by startSearch's callbacks. loadMoreSearch errors leave it unchanged.
     */
    private var searchErrorCode: Int? = null
    private var savedListState: Parcelable? = null
    /**
     * Sent with every explore-feed request, first page and more. Changing it has no effect until
     * the next request.
     */
    private var categoryFilter: String? = null

    private var firstLoad = true

    fun getSearchErrorCode(): Int? = searchErrorCode

    fun setSearchErrorCode(code: Int?) {
        searchErrorCode = code
    }

    fun setCategoryFilter(categoryFilter: String?) {
        this.categoryFilter = categoryFilter
    }

    override fun onStart2() {
        if (firstLoad) {
            // The branch runs only while firstLoad is true and flips it to false, so categories
            // are requested at most once per presenter instance.
            firstLoad = !firstLoad
            // Lists of type IXDENEX never request categories.
            if (listType != ChannelListType.IXDENEX) {
                loadChannelCategories()
            }
        }
        // Shows the stored refresh error again on each start while it is still set, so it
        // reappears until a later refresh starts or succeeds.
        pendingErrorCode?.let {
            view.showError(it)
        }
    }

    private fun loadChannelCategories() {
        getChannelCategories.fetchCategories(object : ChannelCategoriesUseCase.ChannelCategoriesCallback {
            override fun onStart() {
                view.showCategoriesLoading()
            }

            override fun onLoaded(total: Int, categories: List<ChannelCategory>) {
                // Only active categories, in their configured order
                view.showCategories(categories.filter {
                    it.active == true
                }.sortedBy { it.order })
            }

            override fun onFailure(error: BaseDomainException) {
                view.showCategoriesError(error)
            }
        })
    }

    /**
     * Loads a first page and replaces the shown list. The given token is stored before the call,
     * but only the explore branch sends it. Calling with just an id repeats the last stored token.
     * reload is passed to setRefreshing and showChannels in the explore branch.
     */
    fun refreshChannels(ixdenexId: String?, pageToken: String? = this.pageToken, reload: Boolean = false) {
        this.pageToken = pageToken
        if (ixdenexId == null) {
            exploreChannels.execute(pageToken, categoryFilter, LoadListAction.REFRESH, object : ChannelListUseCase.ChannelListCallback {
                override fun onStart() {
                    pendingErrorCode = null
                    view.setRefreshing(reload)
                }

                override fun onLoaded(channels: List<UGChannel>, nextPageToken: String?) {
                    pendingErrorCode = null
                    view.showChannels("", channels, reload, !StringChecks.isNullOrEmpty(nextPageToken))
                }

                override fun onError(i: Int) {
                    // The code is stored before it is shown so that onStart2 can show the same
                    // error again later.
                    pendingErrorCode = i
                    view.showError(i)
                }

            })
        } else {
            // A non-null ixdenexId lists channels for that ixdenex instead of the explore feed.
            getIxdenexChannels.searchChannels(ixdenexId, LoadListAction.REFRESH, object : UGChannelSearchUseCase.ChannelSearchCallback {
                override fun onSuccess(ixdenexId: String, results: List<UGChannel>, nextPageToken: String?) {
                    pendingErrorCode = null
                    view.showChannels(ixdenexId, results, reload, !StringChecks.isNullOrEmpty(nextPageToken))
                }

                override fun onError(ixdenexId: String, error: BaseDomainException) {
                    // Takes the code from the exception so that both branches share the Int-based
                    // error state.
                    pendingErrorCode = error.code
                    view.showError(error.code)
                }

                override fun onStart(ixdenexId: String) {
                    pendingErrorCode = null
                    // The ixdenex branch never shows the spinner, whatever reload says.
                    view.setRefreshing(false)
                }
            })
        }
    }

    /**
     * Appends the next page. Neither branch uses pageToken: explore passes a null token with MORE.
     * Failures go only to showLoadMoreError and leave pendingErrorCode as it was.
     */
    fun loadMoreChannels(ixdenexId: String?) {
        if (ixdenexId == null) {
            exploreChannels.execute(null, categoryFilter, LoadListAction.MORE, object : ChannelListUseCase.ChannelListCallback {
                override fun onStart() {
                    view.showLoadMoreLoading()
                }

                override fun onLoaded(channels: List<UGChannel>, nextPageToken: String?) {
                    view.appendChannels("", channels, !StringChecks.isNullOrEmpty(nextPageToken))
                }

                override fun onError(i: Int) {
                    view.showLoadMoreError(i)
                }

            })
        } else {
            getIxdenexChannels.searchChannels(ixdenexId, LoadListAction.MORE, object : UGChannelSearchUseCase.ChannelSearchCallback {
                override fun onSuccess(ixdenexId: String, results: List<UGChannel>, nextPageToken: String?) {
                    view.appendChannels(ixdenexId, results, !StringChecks.isNullOrEmpty(nextPageToken))
                }

                override fun onError(ixdenexId: String, error: BaseDomainException) {
                    view.showLoadMoreError(error.code)
                }

                override fun onStart(ixdenexId: String) {
                    view.showLoadMoreLoading()
                }
            })
        }
    }

    /**
     * Re-runs the first-page load for the current list type with the stored token. With reload
     * false, savedListState is cleared and false is passed on as the reload flag.
     */
    fun reload(reload: Boolean = false) {
        if (!reload) {
            savedListState = null
        }
        // Any list type other than EXPLORE or IXDENEX starts no request.
        when(listType) {
            ChannelListType.EXPLORE -> {
                refreshChannels(null, pageToken, reload)
            }
            ChannelListType.IXDENEX -> {
                // When the constructor's ixdenexId is null, refreshChannels takes the explore
                // branch even for this list type.
                refreshChannels(ixdenexId, pageToken, reload)
            }
            else -> {}
        }
    }

    /**
     * Starts a new search that replaces earlier results. The token is written to the same
     * pageToken field that refreshChannels and reload use.
     */
    fun startSearch(keyword: String, pageToken: String?) {
        this.pageToken = pageToken
        // Without a ixdenexId the search covers all channels, otherwise only that ixdenex's
        // channels.
        searchChannels.execute("", ixdenexId, keyword, pageToken, if (ixdenexId == null) SearchChannels.RequestType.ALL_CHANNELS else SearchChannels.RequestType.IXDENEX_CHANNELS, LoadListAction.REFRESH, object : SearchChannels.SearchChannelsCallback {
            override fun onStart(keyword: String) {
                // Clears any earlier search error and calls showEmptySearchResults before any
                // results arrive.
                setSearchErrorCode(null)
                view.showEmptySearchResults()
            }

            override fun onSuccess(keyword: String, channels: List<UGChannel>, nextPageToken: String?) {
                setSearchErrorCode(null)
                // A null ixdenexId is passed to the view as an empty string.
                view.showSearchResults(ixdenexId ?: "", channels, !StringChecks.isNullOrEmpty(nextPageToken))
            }

            override fun onError(keyword: String, error: BaseDomainException) {
                setSearchErrorCode(error.code)
                view.showSearchError(error.code)
            }
        })
    }

    /**
     * Requests the next search page with a null token and MORE. Unlike startSearch, it does not
     * touch pageToken or searchErrorCode, and its start callback calls showEndOfSearchResults.
     */
    fun loadMoreSearch(keyword: String) {
        searchChannels.execute("", ixdenexId, keyword, null, if (ixdenexId == null) SearchChannels.RequestType.ALL_CHANNELS else SearchChannels.RequestType.IXDENEX_CHANNELS, LoadListAction.MORE, object : SearchChannels.SearchChannelsCallback {
            override fun onStart(keyword: String) {
                view.showEndOfSearchResults()
            }

            override fun onSuccess(keyword: String, channels: List<UGChannel>, nextPageToken: String?) {
                view.appendSearchChannels(ixdenexId ?: "", channels, !StringChecks.isNullOrEmpty(nextPageToken))
            }

            override fun onError(keyword: String, error: BaseDomainException) {
                view.showSearchMoreError(error.code)
            }
        })
    }
}
