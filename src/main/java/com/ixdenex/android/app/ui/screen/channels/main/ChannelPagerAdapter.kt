/*
 * Supplies the channel screen's ViewPager2 pages: a single lomotifs page for a Normal channel,
 * otherwise lomotifs, music, clips and posts in that order. Setting tabType rebuilds the fragment
 * list and calls notifyDataSetChanged so the pager picks up the new pages.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixdenex.android.app.ui.screen.channels.main.clips.ChannelClipsFragment
import com.ixdenex.android.app.ui.screen.channels.main.lomotifs.ChannelLomotifsFragment
import com.ixdenex.android.app.ui.screen.channels.main.music.ChannelMusicFragment
import com.ixdenex.android.app.ui.screen.channels.main.post.list.ChannelPostFragment
import com.ixdenex.android.domain.entity.social.channels.UGChannel

class ChannelPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * Starts with one page, matching the Normal default of tabType.
     */
    private var fragments: List<Fragment> = listOf(ChannelLomotifsFragment())

    var tabType: UGChannel.Type = UGChannel.Type.Normal
        set(value) {
            field = value
            fragments = if (value == UGChannel.Type.Normal) {
                listOf(ChannelLomotifsFragment())
            } else {
                listOf(
                    ChannelLomotifsFragment(),
                    ChannelMusicFragment(),
                    ChannelClipsFragment(),
                    ChannelPostFragment()
                )
            }
            notifyDataSetChanged()
        }

    /**
     * Declared in the same order as the four-page list built by the tabType setter.
     */
    enum class ChannelTab(val tag: String) {
        LOMOTIFS("lomotifs"),
        MUSIC("music"),
        CLIPS("clips"),
        POSTS("posts")
    }

    /**
     * Returns the stored instance, so each request for a position gets the same fragment object.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]

    /**
     * The count comes from tabType.pages, not fragments.size; since createFragment indexes
     * fragments by position, the two have to agree for every type.
     */
    override fun getItemCount(): Int = tabType.pages
}
