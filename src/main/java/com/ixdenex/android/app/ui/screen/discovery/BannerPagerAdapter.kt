package com.ixdenex.android.app.ui.screen.discovery

import com.xwray.groupie.GroupieViewHolder as AdapterItem
import com.xwray.groupie.GroupieAdapter as BaseItemAdapter
import com.xwray.groupie.Item as BaseViewHolderItem

/**
 * bannerCount must be above zero, or the modulo below throws ArithmeticException.
 */
class BannerPagerAdapter(val bannerCount: Int) : BaseItemAdapter() {
    // Positions wrap around so the banners repeat endlessly
    override fun <T : BaseViewHolderItem<*>> getItem(position: Int): T {
        // With 3 banners, position 7 maps to item 1.
        return super.getItem(position % bannerCount)
    }

    override fun onBindViewHolder(holder: AdapterItem, position: Int) {
        super.onBindViewHolder(holder, position % bannerCount)
    }

    override fun onBindViewHolder(holder: AdapterItem, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position % bannerCount, payloads)
    }

    override fun getItemCount(): Int {
        // A near-endless count lets the pager keep scrolling in both directions.
        return Int.MAX_VALUE
    }
}
