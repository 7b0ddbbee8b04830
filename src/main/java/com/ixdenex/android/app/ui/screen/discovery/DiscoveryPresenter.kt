/*
 * Drives the discovery screen by loading paged category results and the banner list through two
 * use cases and passing each start, result and failure to the view. A per-category page map holds
 * the page to request next. loadCategory reads that map, and its completion callback writes the
 * next page back through setPage, so repeated calls walk forward until resetPage starts over. A
 * Handler-posted task asks the view for a refresh tick six seconds after scheduleRefresh, and
 * cancelRefresh removes it.
 */
package com.ixdenex.android.app.ui.screen.discovery

import android.os.Handler
import com.ixdenex.android.app.ui.base.presenter.BaseNavPresenter
import com.ixdenex.android.app.util.thread.Priority
import com.ixdenex.android.domain.entity.social.channels.ChannelBanner
import com.ixdenex.android.domain.entity.social.discovery.DiscoveryCategory
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.GetDiscoveryBanners
import com.ixdenex.android.domain.usecase.social.channels.GetDiscoveryByCategory
import navigation.Navigator
import threading.PriorityRunnable

class DiscoveryPresenter constructor(
    private val getDiscoveryByCategory: GetDiscoveryByCategory,
    private val getDiscoveryBanners: GetDiscoveryBanners,
    navigator: Navigator
) : BaseNavPresenter<DiscoveryView>(navigator) {
    /**
     * Holds the page to request next for each type, starting at 1 for all five types, and becomes
     * null once a load returns no next value.
     */
    private var categoryPages: MutableMap<String, Int?> = mutableMapOf(
        DiscoveryCategoryType.CATEGORY_HASHTAG.type to 1,
        DiscoveryCategoryType.CATEGORY_MUSIC.type to 1,
        DiscoveryCategoryType.CATEGORY_CLIPS.type to 1,
        DiscoveryCategoryType.CATEGORY_USERS.type to 1,
        DiscoveryCategoryType.CATEGORY_MIXED.type to 1
    )

    private var categories: List<DiscoveryCategory> = emptyList()

    private var handler: Handler = Handler()

    /**
     * Runs on the thread whose looper the Handler was created with, and calls onRefreshTick once
     * per post.
     */
    private var refreshTask = object : PriorityRunnable(Priority.HIGH) {
        override fun run() {
            view().onRefreshTick()
        }
    }

    fun scheduleRefresh() {
        // Removing any pending post first keeps at most one tick queued, so repeated calls restart
        // the delay instead of stacking ticks.
        cancelRefresh()
        handler.postDelayed(refreshTask, 6000L)
    }

    fun onPageUpdated(page: Int?) {
    }

    fun loadCategory(category: String?) {
        getDiscoveryByCategory.execute(category, categoryPages[category], object :
            GetDiscoveryByCategory.DiscoveryCategoryCallback {
            override fun onStart() {
                // Only page 1 counts as a first-page load; any other value, including null for an
                // unknown or finished category, counts as a next-page load.
                val page = categoryPages[category]
                if (page != null && page == 1) view().onFirstPageLoading() else view().onNextPageLoading()
            }

            // Keeps non-null results as the latest categories, then, on the UI launcher, reports
            // them and stores the next page. For example, next "3" sets the page to 3, while a
            // null next sets it to null.
            override fun onComplete(category: String?, page: Int?, next: String?, results: List<DiscoveryCategory>?) {
                onPageUpdated(null)
                results?.let {
                    categories = it
                }
                uiLauncher().launch {
                    // Without a returned page the view is not told anything, but the stored page
                    // below is still updated.
                    page?.let {
                        view().run {
                            if (page == 1) onFirstPageLoaded(results.orEmpty(), page, !next.isNullOrEmpty())
                            else onNextPageLoaded(results.orEmpty(), page, !next.isNullOrEmpty())
                        }
                    }

                    if (next == null) setPage(
                        category!!,
                        null
                    ) else setPage(category!!, next.toInt())
                }
            }

            // A failure that carries no page is dropped without notifying the view.
            override fun onError(message: String?, page: Int?, error: BaseDomainException) {
                page?.let {
                    onPageUpdated(error.code)
                    view().run {
                        if (page == 1) onFirstPageFailed(error.code)
                        else onNextPageFailed(error.code)
                    }
                }
            }
        })
    }

    fun loadBanners() {
        getDiscoveryBanners.execute(object : GetDiscoveryBanners.ChannelBannerCallback {
            override fun onStart() {
                view().onBannersLoading()
            }

            override fun onComplete(results: List<ChannelBanner>?) {
                // Results, which may be null, reach the view through the UI launcher, whereas
                // onStart and onError call the view directly.
                uiLauncher().launch { view().onBannersLoaded(results) }
            }

            override fun onError(error: BaseDomainException) {
                view().onBannersFailed(error.code)
            }
        })
    }

    fun setPage(type: String, page: Int?) {
        categoryPages[type] = page
    }

    /**
     * A null or empty type resets every key to page 1; any other type is set alone, and is added
     * to the map if it is absent.
     */
    fun resetPage(type: String?) {
        if (type.isNullOrEmpty()) {
            for (key in categoryPages.keys) categoryPages[key] = 1
        } else {
            categoryPages[type] = 1
        }
    }

    fun cancelRefresh() {
        handler.removeCallbacks(refreshTask)
    }
}
