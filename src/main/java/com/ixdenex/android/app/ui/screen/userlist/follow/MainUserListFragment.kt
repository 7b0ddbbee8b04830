/*
 * Shows a user's follower and following lists as two tabs in a pager that cannot be swiped, and
 * titles each tab with a compact count plus a trimmed label. The user and an optional starting tab
 * are read from the fragment arguments. Counts pushed by the view model's LiveData are written
 * back into the user and into the adapter's tab titles.
 */
package com.ixdenex.android.app.ui.screen.userlist.follow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.util.NumberUtils
import com.ixdenex.android.app.util.toNonNegativeLong
import app.ui.binding.UserListScreenBinding
import com.ixdenex.android.domain.entity.social.user.User

class MainUserListFragment : BaseMVVMFragment<UserListScreenBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> UserListScreenBinding
        get() = UserListScreenBinding::inflate

    private val viewModel: MainUserListViewModel by viewModels()

    private val user by lazy {
        requireArguments().getSerializable("user") as User
    }

    private val initialTab by lazy {
        // -1 is the default when no tab was passed, and initViews selects a tab only when the
        // value is zero or more.
        requireArguments().getInt("initial_tab", -1)
    }

    private val pagerAdapter by lazy {
        // The adapter gets this same User object and a mutable title list, where index 0 is
        // followers and index 1 is following; the update methods below replace those entries in
        // place.
        UserListPagerAdapter(
            user,
            childFragmentManager,
            mutableListOf(
                "${NumberUtils.formatCompactWithDecimal(user.followersCount.toLong())} ${getString(R.string.label_follower_cap).trim()}",
                "${NumberUtils.formatCompactWithDecimal(user.followingCount.toLong())} ${getString(R.string.label_following_cap).trim()}"
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Binding to viewLifecycleOwner stops these updates once the view is destroyed, even
        // though the fragment itself may live on.
        viewModel.followingCount.observe(viewLifecycleOwner, {
            updateFollowingCount(it)
        })
        viewModel.followersCount.observe(viewLifecycleOwner, {
            updateFollowersCount(it)
        })
    }

    override fun initViews(): Unit = binding.run {
        toolbar.setNavigationOnClickListener {
            doWithActivityNavController { navController ->
                navController.navigateUp()
            }
        }
        titleLabel.text = user.username
        userPager.adapter = pagerAdapter
        // With only two pages, a limit of 2 keeps both tabs alive while the user switches between
        // them.
        userPager.offscreenPageLimit = 2
        userPager.setPadding(0, 0, 0, 0)
        userPager.currentItem = initialTab
        userPager.setSwipeable(false)
        tabPanel.setupWithViewPager(userPager)
        // The tab is selected after setupWithViewPager, so the tab panel shows the chosen page as
        // selected.
        initialTab.takeIf { it >= 0 }?.let {
            userPager.currentItem = it
        }
    }

    fun updateFollowersCount(count: Int) {
        // Writing into the shared user keeps its count in step with the title the adapter shows.
        user.followersCount = count
        pagerAdapter.setFollowersTitle(
            "${NumberUtils.formatCompactWithDecimal(count.toNonNegativeLong())} ${getString(R.string.label_follower_cap).trim()}")
    }

    fun updateFollowingCount(count: Int) {
        user.followingCount = count
        pagerAdapter.setFollowingTitle(
            "${NumberUtils.formatCompactWithDecimal(count.toNonNegativeLong())} ${getString(R.string.label_following_cap).trim()}")
    }
}
