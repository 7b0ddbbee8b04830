/*
 * Lets a pager scroll banners endlessly: the adapter claims Int.MAX_VALUE items and maps each
 * lookup and bind position onto the real banners by modulo.
 */
package com.ixdenex.android.app.ui.screen.discovery

import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Item

class BannerPagerAdapter(val bannerCount: Int) : GroupieAdapter() {
    // Positions wrap around so the banners repeat endlessly
    override fun <T : Item<*>> getItem(position: Int): T {
        return super.getItem(position % bannerCount)
    }

    override fun onBindViewHolder(holder: GroupieViewHolder, position: Int) {
        super.onBindViewHolder(holder, position % bannerCount)
    }

    override fun onBindViewHolder(holder: GroupieViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position % bannerCount, payloads)
    }

    override fun getItemCount(): Int {
        // With bannerCount 3, position 7 binds banner 1; bannerCount must be above zero or the
        // modulo throws.
        return Int.MAX_VALUE
    }
}
