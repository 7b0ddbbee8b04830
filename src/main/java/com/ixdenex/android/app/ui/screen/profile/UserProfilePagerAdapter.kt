/*
 * Supplies a profile screen's tab pages: all four fragments are built once in the constructor and
 * stored under fixed slot keys. getCount and getItem map visible positions onto slots by whose
 * profile it is and by login state, and getPageTitle maps back through the fragment getItem
 * returns.
 */
package com.ixdenex.android.app.ui.screen.profile

import android.content.res.Resources
import android.util.SparseArray

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.profile.draft.UserDraftsFragment
import com.ixdenex.android.app.ui.screen.profile.favorite.UserFavoriteFragment
import com.ixdenex.android.app.ui.screen.profile.like.UserLikedLomotifsFragment
import com.ixdenex.android.app.ui.screen.profile.ixdenex.UserLomotifsFragment
import com.ixdenex.android.app.util.BundleBuilder

class UserProfilePagerAdapter(private val username: String, private val viewingOwnProfile: Boolean, private val isLoggedIn: Boolean, fragmentManager: FragmentManager, private val resources: Resources) : FragmentPagerAdapter(fragmentManager) {
    /**
     * Initial capacity is 8 / 2 = 4, one entry per slot filled in init.
     */
    private val fragments = SparseArray<Fragment>(Companion.OFFSCREEN_PAGE_LIMIT / 2)

    init {
        // Only the video page receives both username and the own-profile flag; the liked page gets
        // username alone, and drafts and favorites get no arguments.
        val videoFragment: Fragment = UserLomotifsFragment().apply {
            arguments = BundleBuilder()
                    .putString("username", username)
                    .putBoolean("viewing_own_profile", viewingOwnProfile)
                    .getBundle()
        }
        val favFragment: Fragment = UserFavoriteFragment()
        val likeFragment = UserLikedLomotifsFragment().apply {
            arguments = BundleBuilder()
                .putString("username", username)
                .getBundle()
        }
        val viewingOwnDraftsFragment: Fragment = UserDraftsFragment()

        // Slot keys 0 to 3 are inserted in ascending order, so each key equals its index in the
        // array.
        fragments.put(0, videoFragment)
        fragments.put(1, viewingOwnDraftsFragment)
        fragments.put(2, likeFragment)
        fragments.put(3, favFragment)
    }

    override fun getCount(): Int {
        // Another user's profile shows two tabs whether or not anyone is logged in.
        if (!viewingOwnProfile) return 2

        return if (isLoggedIn) 4 else 2
    }

    override fun getItem(i: Int): Fragment {
        if (!viewingOwnProfile) {
            // if not viewing own profile, there're only two tabs: video and like tabs
            return when (i) {
                0 -> fragments[0]
                // Position 1 skips the drafts slot, so i = 1 returns the liked page from slot 2.
                1 -> fragments[2]
                else -> throw Exception("Invalid position $i")
            }
        }

        // if there's no login, there're only two tabs: video and drafts tabs
        if (!isLoggedIn) {
            return when (i) {
                0 -> fragments[0]
                1 -> fragments[1]
                else -> throw Exception("Invalid position $i")
            }
        }

        // if viewing own profile and with logged in account
        // then 4 tabs: video, drafts, liked and favorite videos tabs
        return when (i) {
            0 -> fragments[0]
            1 -> fragments[1]
            2 -> fragments[2]
            3 -> fragments[3]
            else -> throw Exception("Invalid position $i")
        }
    }

    /** The tab's word: the page's slot (0 video, 1 drafts, 2 liked, 3 favorite) names it. */
    override fun getPageTitle(position: Int): CharSequence {
        // indexOfValue matches by reference, so it finds the very instance getItem returned; on
        // another user's profile, position 1 gives the liked fragment, index 2, key 2,
        // title_likes.
        val slot = fragments.keyAt(fragments.indexOfValue(getItem(position)))
        return resources.getString(PAGE_TITLES[slot])
    }

    companion object {
        const val OFFSCREEN_PAGE_LIMIT = 8
        /**
         * Order must match the slot keys used in init.
         */
        private val PAGE_TITLES = intArrayOf(R.string.label_cap_lomotifs, R.string.label_drafts, R.string.title_likes, R.string.label_favourites)
    }
}
