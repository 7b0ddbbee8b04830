/*
 * Shows a user's favorites as three tabs over a pager and logs an analytics event whenever a tab
 * is selected. onViewCreated runs initializeViews, which builds UserFavoritePagerAdapter, sets up
 * the optional toolbar, configures the pager and then binds the tabs to it. The "toolbarDisplay"
 * argument decides whether this screen shows its toolbar and is also passed to the adapter for its
 * pages.
 */
package com.ixdenex.android.app.ui.screen.profile.favorite

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.databinding.ScreenProfileFavoriteListsBinding
import app.analytics.events.ProfileEvent
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseMVVMFragment::class)
class UserFavoriteFragment : Hilt_UserFavoriteFragment<ScreenProfileFavoriteListsBinding>() {

    private lateinit var pagerAdapter: UserFavoritePagerAdapter

    /**
     * Null when the fragment has no arguments and false when the key is missing; the code compares
     * with == true, so both cases mean no toolbar.
     */
    private val shouldDisplayToolbar: Boolean? by lazy { arguments?.getBoolean("toolbarDisplay", false) }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ScreenProfileFavoriteListsBinding
        get() = ScreenProfileFavoriteListsBinding::inflate

    private fun initializeViews() {
        val user = UserAuth.getUser()
        val showTopToolbar = (shouldDisplayToolbar == true)
        pagerAdapter = UserFavoritePagerAdapter(user, showTopToolbar, childFragmentManager)

        if (shouldDisplayToolbar == true) {
            binding.toolbar.makeVisible()
            binding.separationView.makeVisible()
            binding.toolbar.setNavigationOnClickListener {
                doWithActivityNavController { it.popBackStack() }
            }
        }

        binding.favoritePager.apply {
            adapter = pagerAdapter
            // A limit of 3 on each side covers all three pages, so no page is torn down when
            // switching tabs.
            offscreenPageLimit = 3
            setSwipeable(false)
            setForceHorizontalScrollFreeze(true)
        }

        binding.favoriteListTabs.apply {
            tabMode = TabLayout.MODE_FIXED
            // setupWithViewPager rebuilds the tabs from the adapter, so the labels are set after
            // this call, in the same order as the adapter's pages.
            setupWithViewPager(binding.favoritePager)
            getTabAt(0)?.setText(resources.getString(R.string.label_cap_lomotifs))
            getTabAt(1)?.setText(resources.getString(R.string.label_music_tab))
            getTabAt(2)?.setText(resources.getString(R.string.label_clips))

            // Added after setup, so the selection made while the tabs are built is not logged.
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                // Logs which favorites tab was selected
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A null tab or any other position logs nothing.
                    when (tab?.position) {
                        0 -> Analytics.getEventTrackers().track(ProfileEvent.ProfileTabEvent.ProfileFavoriteIxdenexTabEvent)
                        1 -> Analytics.getEventTrackers().track(ProfileEvent.ProfileTabEvent.ProfileFavoriteMusicTabEvent)
                        2 -> Analytics.getEventTrackers().track(ProfileEvent.ProfileTabEvent.ProfileFavoriteClipTabEvent)
                        else -> {
                        }
                    }
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews()
    }
}
