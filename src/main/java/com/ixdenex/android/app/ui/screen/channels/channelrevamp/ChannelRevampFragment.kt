/*
 * Hosts a two-page channel screen: a ViewPager2 showing an explore page and a my-channel page,
 * with tabs linked to it by TabLayoutMediator. onViewCreated builds the pager first and then
 * attaches the click and tab listeners. Selecting the explore tab posts a ChannelRemovedEvent on
 * the global bus, and landing on page 1 sends an analytics event. The toolbar icons open
 * create-channel, which is gated by login and email checks, or channel search. Public methods let
 * callers select the first tab or open category screens.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp

import analytics.Analytics
import app.analytics.events.ChannelEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import app.event.ChannelRemovedEvent
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.ExploreChannelFragment
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel.MyChannelFragment
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController
import com.ixdenex.android.app.ui.screen.social.interest.InterestItem
import com.ixdenex.android.app.util.FragmentListPagerAdapter
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.mvvm.GlobalEventBus
import app.ui.binding.ChannelRevampBinding
import app.base.Directions
import logging.Logger
import social.nav.SocialNavigator
import app.user.currentUserId

class ChannelRevampFragment : BaseMVVMFragment<ChannelRevampBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ChannelRevampBinding
        get() = { inflater, parent, attach ->
            ChannelRevampBinding.inflate(inflater, parent, attach)
        }

    private fun bindListeners() {
        binding.channelTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Matches the tab by its title text rather than its position, so this depends
                    // on setTabTitle giving position 0 the label_explore string.
                    if (it.text == getString(R.string.label_explore))
                        GlobalEventBus.post(ChannelRemovedEvent())
                }
            }

            // Unselected and reselected events are only logged.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                Logger.log("Tab Unselected")
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                Logger.log("Tab Reselected")
            }
        })

        binding.imgCreateChannel.setOnClickListener {
            handleCreateChannelClick(it)
        }
        binding.imgSearch.setOnClickListener {
            handleSecondaryClick(it)
        }
    }

    private fun handleCreateChannelClick(view: View) {
        requireVerifiedUser(Source.CreateChannel) {
            doWithActivityNavController { nav ->
                nav.navigate(Directions.toCreateChannel())
            }
        }
    }

    private fun handleSecondaryClick(view: View) {
        doWithActivityNavController { nav ->
            nav.navigate(Directions.toSearchChannel())
        }
    }

    // Runs the action only for a logged-in user with a verified email.
    private fun requireVerifiedUser(source: Source, action: () -> Unit) {
        if (isUserLoggedIn()) {
            val user = getCurrentUser()
            // A logged-in user for whom getCurrentUser returns null skips the verification check
            // and still runs the action. An unverified email opens the shared fragments screen
            // instead.
            if (user != null && !user.isEmailVerified) {
                SocialNavigator.openSharedFragmentsFromFragment(this)
            } else {
                action()
            }
        } else {
            // Logged-out users go to the social landing screen with clearTop, and the source
            // records which feature sent them there.
            SocialNavigator.openSocialLandingFromFragment(this, clearTop = true, source = source)
        }
    }

    private fun setupViewPager() {
        // The order of these calls sets the page positions used elsewhere: 0 is explore and 1 is
        // my channel, matching setTabTitle and PageChangeListener.
        val adapter = FragmentListPagerAdapter(this)
        adapter.addFragment(ExploreChannelFragment())
        adapter.addFragment(MyChannelFragment())
        binding.contentPager.adapter = adapter
        // Swiping is disabled, so pages change only through the tabs or code.
        binding.contentPager.isUserInputEnabled = false

        // attach needs the adapter already set on the pager, which is why this follows the
        // assignment above. It then creates one tab per adapter item and calls the lambda to title
        // each one.
        TabLayoutMediator(binding.channelTabs, binding.contentPager) { tab, position ->
            setTabTitle(tab, position)
        }.attach()

        binding.contentPager.registerOnPageChangeCallback(PageChangeListener())
    }

    private fun setTabTitle(tab: TabLayout.Tab, position: Int) {
        // Only positions 0 and 1 get a title, and any other position throws, so adding a page to
        // the adapter needs a new case here too.
        when (position) {
            0 -> tab.text = getString(R.string.label_explore)
            1 -> tab.text = getString(R.string.label_my_channel)
            else -> throw IllegalArgumentException("Invalid position $position")
        }
    }

    fun selectTab(index: Int) {
        // Only index 0 is handled, and other values do nothing. If getTabAt returns null, nothing
        // is selected.
        when (index) {
            0 -> binding.channelTabs.getTabAt(0)?.select()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViewPager()
        bindListeners()
    }

    fun goToSeeAllCategories() {
        val action = Directions.toExploreCategories()
        doWithNavController { nav ->
            nav.navigate(action)
        }
    }

    fun goToSpecificCategory(item: InterestItem) {
        // A missing slug becomes an empty string, while the name is passed through unchanged.
        val slug = item.slug.orEmpty()
        val action = Directions.toSpecificCategory(slug, item.name)
        doWithNavController { nav ->
            nav.navigate(action)
        }
    }

    class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(i1: Int) {
            Logger.log("Page Selected : $i1")

            // Given the adapter order, index 1 is the my-channel page, so only that page is
            // tracked, tagged with the current user's id.
            if (i1 == 1) {
                Analytics.getEventTrackers()
                    .track(ChannelEvent.MyChannelTabClick(currentUserId()))
            }

            super.onPageSelected(i1)
        }
    }
}
