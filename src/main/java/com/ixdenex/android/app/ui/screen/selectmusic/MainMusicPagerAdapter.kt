/*
 * Holds exactly two tabs: position 0 is song discovery and any other position is the user's music.
 * Each created fragment takes the bundle at its position from arguments.
 */
package com.ixdenex.android.app.ui.screen.selectmusic

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.selectmusic.global.MusicDiscoveryFragment
import com.ixdenex.android.app.ui.screen.selectmusic.local.UserMusicFragment

/**
 * The older picker's two tabs: song discovery, then the device's music. [arguments] holds one
 * bundle a tab (null: none).
 */
class MainMusicPagerAdapter(
    fragmentManager: FragmentManager,
    private val context: Context,
    private val arguments: Array<Bundle?>
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Fixed at two, so arguments must hold at least two entries or getItem fails on index 1.
     */
    override fun getCount(): Int = 2

    /**
     * Called only when the FragmentManager has no fragment for the position. A restored fragment
     * keeps the arguments it was saved with.
     */
    override fun getItem(position: Int): Fragment {
        val fragment: Fragment = if (position == 0) MusicDiscoveryFragment() else UserMusicFragment()
        // A null entry leaves that tab without arguments.
        fragment.arguments = arguments[position]
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence =
        context.getString(if (position == 0) R.string.label_explore else R.string.label_my_music)
}
