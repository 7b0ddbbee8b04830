/*
 * Lays out the discovery screen as one Groupie adapter with three stacked sections: a banner
 * carousel, a featured row and a discovery category list. Callers fill each part through its own
 * setter. Banners rebuild a single carousel item, and featured entries go into one lazily created
 * DiscoveryFeatured.List that is reused across updates. Discovery items are diffed straight into
 * their section. The banner and featured sections hide when empty, while the discovery section
 * stays in place, so its header can show even without items.
 */
package com.ixdenex.android.app.ui.screen.discovery

import androidx.recyclerview.widget.PagerSnapHelper
import com.ixdenex.android.player.MasterExoPlayerHelper
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section

class DiscoveryGridAdapter : GroupAdapter<GroupieViewHolder>() {
    private val bannerSection = Section()
    private val featuredSection = Section()
    private val discoverySection = Section()

    /**
     * There is one shared instance, so its nested adapter and scroll state carry over across
     * repeated setFeaturedItems calls.
     */
    private val featuredList: DiscoveryFeatured.List by lazy {
        DiscoveryFeatured.List(
            GroupieAdapter()
        )
    }

    /**
     * Sections are added in banner, featured, discovery order, and only the first two hide
     * when empty.
     */
    init {
        bannerSection.setHideWhenEmpty(true)
        add(bannerSection)

        featuredSection.setHideWhenEmpty(true)
        add(featuredSection)

        add(discoverySection)
    }

    private fun addBannerCarousel(
        bannerCount: Int,
        actionListener: DiscoveryBannerCarouselItem.BannerCarouselActionListener,
        masterExoplayerHelper: MasterExoPlayerHelper
    ) {
        bannerSection.update(
            listOf(
                DiscoveryBannerCarouselItem(
                    adapter = BannerPagerAdapter(bannerCount),
                    snapHelper = PagerSnapHelper(),
                    bannerCarouselActionListener = actionListener,
                    masterExoPlayerHelper = masterExoplayerHelper
                )
            )
        )
    }

    private fun ensureFeaturedList(): DiscoveryFeatured.List {
        // Adds the shared list whenever the section reports fewer than two groups, as after
        // featuredSection.clear() in setFeaturedItems; otherwise it returns the instance without
        // adding it.
        if (featuredSection.groupCount < 2) {
            featuredSection.add(featuredList)
        }
        return featuredList
    }

    fun getBannerCarouselId(): Int {
        // -1 means no carousel, both when the section is empty and when its first item is not a
        // DiscoveryBannerCarouselItem.
        if (bannerSection.itemCount == 0) return -1
        val bannerCarousel = bannerSection.getItem(0)
        return if (bannerCarousel is DiscoveryBannerCarouselItem) {
            bannerCarousel.getCurrentRealPosition()
        } else {
            -1
        }
    }

    fun setBannerItems(
        bannerItems: List<DiscoveryBannerItem<*>>,
        bannerCarouselActionListener: DiscoveryBannerCarouselItem.BannerCarouselActionListener,
        masterExoplayerHelper: MasterExoPlayerHelper
    ) {
        if (bannerItems.isEmpty()) {
            // Empty input removes the carousel, and hideWhenEmpty then hides the banner section.
            bannerSection.clear()
            return
        }
        // Each call builds a fresh carousel, with a new pager adapter sized to the banner count,
        // and it replaces the previous one; the cast that follows relies on that carousel being
        // item 0.
        addBannerCarousel(bannerItems.size, bannerCarouselActionListener, masterExoplayerHelper)
        (bannerSection.getItem(0) as DiscoveryBannerCarouselItem).setBanners(
            bannerItems
        )
    }

    fun setDiscoveryHeader(header: SectionTitleItem<*>) {
        discoverySection.setHeader(header)
    }

    fun setDiscoveryItems(discoveryItems: List<DiscoveryCategoryItem<*>>) {
        // update diffs the new list against the current children and leaves the header set by
        // setDiscoveryHeader in place.
        discoverySection.update(discoveryItems)
    }

    fun setFeaturedHeader(header: SectionTitleItem<*>) {
        featuredSection.setHeader(header)
    }

    fun setFeaturedItems(items: List<DiscoveryFeatured<*>>) {
        ensureFeaturedList().setItems(items)
        // Empty items still reach setItems first, so hasContent is false before the
        // section is cleared.
        if (items.isEmpty()) {
            featuredSection.clear()
        }
    }
}
