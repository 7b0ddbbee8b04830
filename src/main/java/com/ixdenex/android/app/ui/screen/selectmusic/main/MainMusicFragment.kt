/*
 * Hosts the top-level music selection screen: a two-tab pager plus a toolbar whose close or back
 * button leaves the screen. onViewCreated reads the editor flow type, falling back to
 * MUSIC_TO_CLIPS_TO_EDITOR if the lookup throws, and uses it to pick the navigation icon. It then
 * attaches the pager adapter, links the tabs and registers a tab listener that reports tab changes
 * on GlobalEventBus. The Next action also posts a search request on that bus. onDestroyView undoes
 * the pager and tab wiring, while the lazily built adapter stays on the fragment.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.common.util.refreshUserCreativeCloud
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setDebouncedClickListener
import com.ixdenex.android.app.ui.screen.selectmusic.MainMusicPagerAdapter
import com.ixdenex.android.app.ui.screen.selectmusic.MusicSearchRequestEvent
import com.ixdenex.android.app.ui.screen.selectmusic.MusicTabEvent
import com.ixdenex.android.common.error.UninitializedComponentException
import com.ixdenex.android.databinding.FragmentMainMusicBinding
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.mvvm.GlobalEventBus
import tracking.MusicAnalytics
import androidx.navigation.fragment.NavHostFragment
import analytics.Analytics
import events.MusicAnalyticsEvent

class MainMusicFragment : BaseMVVMFragment<FragmentMainMusicBinding>() {

    private val adapter: MainMusicPagerAdapter by lazy {
        // Built on first access in onViewCreated, after the fragment is attached, and then kept
        // for the fragment's lifetime, so a recreated view gets the same adapter instance.
        MainMusicPagerAdapter(childFragmentManager, requireContext(), arrayOfNulls<Bundle>(2))
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentMainMusicBinding =
        FragmentMainMusicBinding::inflate

    /**
     * Removes every tab listener, including the ones setupWithViewPager added, and detaches the
     * adapter before super, so the destroyed views no longer reference them.
     */
    override fun onDestroyView() {
        with(binding) {
            tabLayout.clearOnTabSelectedListeners()
            viewPager.adapter = null
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val flowType = try {
            ucc().flowType()
        } catch (e: UninitializedComponentException) {
            // Fall back to the music-first flow when no flow type is available
            EditorFlowType.MUSIC_TO_CLIPS_TO_EDITOR.also {
                // The fallback flow is passed, together with ucc(), to refreshUserCreativeCloud,
                // and is also returned as flowType.
                refreshUserCreativeCloud(ucc(), it)
            }
        }
        // Only these three flows switch to the close icon. Other flows keep the layout's icon, but
        // every flow gets the same click handler.
        if (flowType == EditorFlowType.EDITOR_TO_MUSIC
            || flowType == EditorFlowType.MUSIC_TO_CLIPS_TO_EDITOR
            || flowType == EditorFlowType.MUSIC_TO_CLIPS_TO_FSE_EDITOR
        ) {
            binding.toolbar.setNavigationIcon(R.drawable.ic_icon_control_close_black)
        }
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)

        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            viewPager.adapter = this@MainMusicFragment.adapter
            viewPager.setSwipeable(false)
            viewPager.currentItem = 0
            tabLayout.setupWithViewPager(viewPager)
            tabLayout.addOnTabSelectedListener(MainTabSelectedListener())

            tvActionNext.setDebouncedClickListener {
                MusicAnalytics.logNextTapped()
                GlobalEventBus.post(MusicSearchRequestEvent())
            }
        }
    }

    private fun onNavigationClick(view: View) {
        // navigateUp returns false when the back stack has nothing to pop, and in that case the
        // whole activity is finished.
        if (!NavHostFragment.findNavController(this).navigateUp()) {
            requireActivity().finish()
        }
    }

    /**
     * A nested class, not an inner one, so it holds no fragment reference. A null tab fails every
     * position check and posts nothing, and reselecting a tab does nothing.
     */
    class MainTabSelectedListener: TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {}

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            if (tab?.position == 0) {
                GlobalEventBus.post(MusicTabEvent.FirstTabUnselected)
            }
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            if (tab?.position == 0) {
                GlobalEventBus.post(MusicTabEvent.FirstTabSelected)
            } else if (tab?.position == 1) {
                // Selecting tab 1 only records an analytics event and posts nothing on the bus.
                Analytics.getEventTrackers().track(MusicAnalyticsEvent.OpenPlaylistTab)
            }
        }
    }
}
