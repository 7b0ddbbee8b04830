/*
 * Supplies three favorites pages (lomotifs, music, clips) to a FragmentStatePager and builds all
 * three fragments when the adapter is constructed. Positions 0 to 2 index both pagerIds and
 * fragments, so both must keep the same order as the tab labels in UserFavoriteFragment. Every
 * page gets the "show_toolbar" flag, and only the lomotifs page also gets the user's name.
 */
package com.ixdenex.android.app.ui.screen.profile.favorite

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.profile.favorite.clips.UserFavoriteClipsFragment
import com.ixdenex.android.app.ui.screen.profile.favorite.lomotifs.FavoriteLomotifsFragment
import com.ixdenex.android.app.ui.screen.profile.favorite.music.UserFavoriteMusicFragment
import com.ixdenex.android.app.util.BundleBuilder
import com.ixdenex.android.domain.entity.social.user.User
import app.navigation2.FragmentStatePager

class UserFavoritePagerAdapter(
    private val user: User?,
    private val showToolbar: Boolean,
    fragmentManager: FragmentManager
) : FragmentStatePager(fragmentManager) {

    /**
     * Index i is the view id of the page at position i.
     */
    private val pagerIds =
        intArrayOf(R.id.pager_profile_channels, R.id.pager_user_favorite_music, R.id.pager_user_favorite_clips)

    // Pages keyed by their position in the pager
    private val fragments: SparseArray<Fragment> = SparseArray<Fragment>(3).apply {
        put(2, UserFavoriteClipsFragment().apply {
            arguments = BundleBuilder()
                .putBoolean("show_toolbar", showToolbar)
                .bundle
        })
        put(1, UserFavoriteMusicFragment().apply {
            arguments = BundleBuilder()
                .putBoolean("show_toolbar", showToolbar)
                .bundle
        })
        // With no user, user?.name is null.
        put(0, FavoriteLomotifsFragment().apply {
            arguments = BundleBuilder()
                .putString("username", user?.name)
                .putBoolean("show_toolbar", showToolbar)
                .bundle
        })
    }

    // Returns the view id of the page, or -1 when the position is out of range
    override fun getPageViewId(position: Int): Int {
        // For example, position 3 or -1 falls outside the range and returns -1.
        if (position >= 0 && position < pagerIds.size) {
            return pagerIds[position]
        }
        return -1
    }

    /**
     * SparseArray returns null for a position with no stored fragment.
     */
    override fun getItem(position: Int): Fragment? = fragments[position]

    /**
     * Fixed at 3 to match pagerIds and fragments.
     */
    override fun getCount() = 3
}
