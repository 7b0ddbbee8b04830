/*
 * Hosts a two-page notifications screen: a view pager fed by NotificationPagerAdapter, tabs tied
 * to that pager, and a toolbar whose navigation button goes up. onViewCreated runs setupViews
 * before setupListeners, so the adapter and the tab link exist before any listener is attached.
 * Each page selection sends the analytics event for that page, chosen by position.
 */
package com.ixdenex.android.app.ui.screen.notif

import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import analytics.Analytics
import app.analytics.events.InboxEvent
import app.analytics.events.NotificationsEvent
import app.ui.binding.NotificationsBinding
import com.google.android.material.tabs.TabLayout
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController

class NotificationMainFragment : BaseMVVMFragment<NotificationsBinding>() {
    /**
     * Lazy so that requireContext is only called once the fragment is attached, first in
     * setupViews; childFragmentManager makes the page fragments children of this fragment.
     */
    private val pagerAdapter by lazy { NotificationPagerAdapter(requireContext(), childFragmentManager) }
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> NotificationsBinding
        get() = NotificationsBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupListeners()
    }

    private fun setupListeners() {
        binding.toolbar.setNavigationOnClickListener {
            this.navigateUp()
        }

        binding.tabs.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // Tracks which tab of the pager the user views
        binding.pager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            // Position 0 logs the notifications tab view and 1 the inbox tab view, matching the
            // adapter's page order; any other position logs nothing.
            override fun onPageSelected(position: Int) {
                when(position){
                    0 -> Analytics.getEventTrackers().track(NotificationsEvent.NotificationsTabViewEvent)
                    1 -> Analytics.getEventTrackers().track(InboxEvent.InboxTabViewEvent)
                }
            }
        })
    }

    private fun navigateUp() {
        doWithNavController {
            it.navigateUp()
        }
    }

    private fun setupViews() {
        // The empty state set used in the animator below matches every view state, so the app bar
        // keeps this elevation whatever state it enters.
        val toolbarElevation = resources.getDimension(R.dimen.margin_4dp)
        val stateListAnimator = StateListAnimator()
        stateListAnimator.addState(
            IntArray(0),
            ObjectAnimator.ofFloat(
                view,
                "elevation",
                toolbarElevation
            )
        )
        binding.appBar.stateListAnimator = stateListAnimator

        with(binding.pager) {
            // Set first so that setupWithViewPager can build its tabs straight away from this
            // adapter's getPageTitle.
            adapter = this@NotificationMainFragment.pagerAdapter
            setSwipeable(false)
            setForceHorizontalScrollFreeze(true)
            // With only two pages, a limit of 2 keeps both page fragments alive once created,
            // while the adapter's resume-only-current behavior still resumes only the visible one.
            this.offscreenPageLimit = 2
        }
        binding.tabs.setupWithViewPager(binding.pager)
    }
}
