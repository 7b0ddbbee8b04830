/*
 * Supplies the two pages of the user list pager. Position 0 is the follower list and position 1 is
 * the following list, and each gets the user under the "user" argument key. Titles are read by
 * position from the caller's list. The two setters replace one title and call notifyDataSetChanged
 * so the tabs redraw.
 */
package com.ixdenex.android.app.ui.screen.userlist.follow

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ixdenex.android.app.ui.screen.userlist.follow.tabviews.UserFollowerListFragment
import com.ixdenex.android.app.ui.screen.userlist.follow.tabviews.UserFollowingListFragment
import com.ixdenex.android.app.util.BundleBuilder
import com.ixdenex.android.domain.entity.social.user.User

class UserListPagerAdapter(
    private val user: User?,
    fragmentManager: FragmentManager,
    private val titles: MutableList<String>
) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getPageTitle(position: Int): CharSequence {
        // The titles list must hold at least two entries, and its index order matches the page
        // positions.
        return titles[position]
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so later
     * changes to the user do not reach tabs that were already built.
     */
    override fun getItem(position: Int): Fragment {
        val fragment = when (position) {
            0 -> {
                val tab = UserFollowerListFragment()
                tab.arguments = BundleBuilder()
                    .putSerializable("user", user)
                    .bundle
                tab
            }
            1 -> {
                val tab = UserFollowingListFragment()
                tab.arguments = BundleBuilder()
                    .putSerializable("user", user)
                    .bundle
                tab
            }
            else -> throw Exception("Invalid position :$position")
        }
        return fragment
    }

    fun setFollowersTitle(title: String) {
        titles[0] = title
        notifyDataSetChanged()
    }

    fun setFollowingTitle(title: String) {
        titles[1] = title
        notifyDataSetChanged()
    }

    /**
     * The fixed count of 2 matches the two branches in getItem, where any other position throws.
     */
    override fun getCount(): Int = 2
}
