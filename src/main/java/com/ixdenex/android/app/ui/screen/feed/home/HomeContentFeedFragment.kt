/*
 * Hosts the home feed screen. It embeds a FeedFragment showing either the following or the
 * featured feed, chosen from the launching activity's deep link. It also wires a top bar with a
 * channel switcher and a livestream shortcut. In onViewCreated it observes the view model's
 * channel name, top bar state, error events and tooltip visibility. feedType sets the channel name
 * on the view model as a side effect, and it is first read when feedFragment builds its arguments.
 * The tooltip reports its end, cancel or tap to the view model, whose visibility update drives the
 * view.
 */
package com.ixdenex.android.app.ui.screen.feed.home

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.analytics.events.AnalyticsEvent
import app.common.args.RequestArgs
import app.event2.OneTimeEventObserver
import app.ui.binding.HomeBinding
import analytics.Analytics
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.common.util.setOnClick as setOnClickAction
import com.ixdenex.android.app.ui.common.widgets.applySystemWindowInsetsMargin
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.feed.core.FeedFragment
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.util.BundleBuilder
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.app.work.ixdenex.UploadIxdenexWorkerManager
import com.ixdenex.android.component.metrics.events.types.VideoFeedEvent
import com.ixdenex.android.domain.entity.social.feed.FeedType
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseMVVMFragment::class)
class HomeContentFeedFragment : Hilt_HomeContentFeedFragment<HomeBinding>() {
    @Inject
    lateinit var uploadWorkerManager: Lazy<UploadIxdenexWorkerManager>

    private val viewModel by viewModels<HomeContentFeedViewModel>()
    /**
     * Computed once per fragment instance. For example, a logged-in user opening a link with host
     * "feed" and last path segment "following" gets FOLLOWING. The same link while logged out, or
     * any other link, gets FEATURED.
     */
    private val feedType: FeedType by lazy {
        val intent = requireActivity().intent
        val data = intent?.data
        // custom handling to jump on following feed
        if (isUserLoggedIn() && data != null) {
            // A null host or null last path segment compares as not true, so it falls through to
            // the featured branch.
            if (data.host?.contentEquals("feed") == true && data.lastPathSegment?.contentEquals(
                    "following"
                ) == true
            ) {
                viewModel.setChannelName(getString(R.string.label_following))
                FeedType.FOLLOWING
            } else {
                viewModel.setChannelName(getString(R.string.label_tab_for_you))
                FeedType.FEATURED
            }
        } else {
            viewModel.setChannelName(getString(R.string.label_tab_for_you))
            FeedType.FEATURED
        }
    }
    /**
     * The child receives the enum ordinal, so reordering FeedType entries changes which feed it
     * reads. Being lazy, the same child instance is reused each time onViewCreated runs for this
     * fragment.
     */
    private val feedFragment: FeedFragment by lazy {
        val fragment = FeedFragment()

        fragment.arguments = BundleBuilder()
            .putInt("feed_type", feedType.ordinal)
            .putBoolean("main_Tab", true)
            .putString("override_full_screen", "false")
            .getBundle()
        fragment
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> HomeBinding =
        HomeBinding::inflate

    /**
     * Runs on every resume, so the livestream channel is looked up again whenever the screen
     * returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        viewModel.fetchLivestreamChannel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // replace rather than add leaves a single fragment in the container when the view is
        // created again.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainerView, feedFragment, "home_feed_fragment")
            .commit()

        binding.channelSwitcher.setOnClickListener {
            doWithActivityNavController {
                it.navigate(R.id.action_global_channel_switch)
            }
        }

        binding.livestreamView.setOnClickListener {
            doWithActivityNavController {
                val id = viewModel.getLivestreamChannelId()
                // An empty id means no livestream channel is known, so the tap neither tracks nor
                // navigates.
                if (id.isNotEmpty()) {
                    Analytics.getEventTrackers().track(VideoFeedEvent.LivestreamClickEvent(id))
                    Analytics.getEventTrackers().track(
                        AnalyticsEvent.FeedLivestreamClick(
                            channelId = viewModel.getLivestreamChannelId()
                        )
                    )
                    it.navigate(
                        R.id.action_global_channel_detail,
                        RequestArgs.Builder()
                            .putExtra("channel_id", id)
                            .build()
                            .toBundle()
                    )
                }
            }
        }
        binding.tooltipAnimation.setOnClickAction {
            viewModel.hideTooltip()
        }

        // Both top bar views get a top margin from the system window insets.
        binding.channelSwitcher.applySystemWindowInsetsMargin(applyTop = true)
        binding.livestreamView.applySystemWindowInsetsMargin(applyTop = true)

        // Any error hides the livestream shortcut. A later top bar state with both flags true
        // shows it again.
        viewModel.errorEvents.observe(viewLifecycleOwner, OneTimeEventObserver<Throwable> {
            binding.livestreamView.makeGone()
        })

        viewModel.getChannelName().observe(viewLifecycleOwner) {
            binding.channelSwitcher.text = it
        }

        // For example, (true, false) shows the switcher and app bar but hides the livestream view,
        // while (false, true) hides all three.
        viewModel.getHomeTopBarState().observe(viewLifecycleOwner) { (hasFeedItem, hasLiveStream) ->
            binding.channelSwitcher.visibility = if (hasFeedItem) View.VISIBLE else View.GONE
            binding.livestreamView.visibility =
                if (hasFeedItem && hasLiveStream) View.VISIBLE else View.GONE
            binding.appBar.visibility = if (hasFeedItem) View.VISIBLE else View.GONE
        }

        viewModel.tooltipVisible.observe(viewLifecycleOwner) { visible ->
            if (visible) showTooltip() else hideTooltip()
        }
    }

    private fun showTooltip() {
        val language = DeviceUtils.getDefaultLanguage()

        // The language code is compared ignoring case, so "br" also selects the Portuguese
        // animation, and any unmatched language gets English.
        val resId = when {
            language.equals("BR", ignoreCase = true) -> {
                R.raw.tooltip_pt
            }
            language.equals("RU", ignoreCase = true) -> {
                R.raw.tooltip_ru
            }
            else -> {
                R.raw.tooltip_en
            }
        }

        binding.tooltipAnimation.run {
            makeVisible()
            setAnimation(resId)
            // With no repeats the animation plays once, so onAnimationEnd is reached and the
            // tooltip hides itself.
            repeatCount = 0
            addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // no op
                }

                // Ending or cancelling reports to the view model instead of hiding the view
                // directly. The tooltipVisible observer then calls hideTooltip.
                override fun onAnimationEnd(animation: Animator) {
                    viewModel.hideTooltip()
                }

                override fun onAnimationCancel(animation: Animator) {
                    viewModel.hideTooltip()
                }

                override fun onAnimationRepeat(animation: Animator) {
                    // no op
                }
            })
            playAnimation()
        }
    }

    private fun hideTooltip() {
        // The animation is cancelled before the view is hidden, so it stops playing rather than
        // only being made invisible.
        binding.tooltipAnimation.cancelAnimation()
        binding.tooltipAnimation.makeGone()
    }

    companion object {
        const val MAX_ITEMS = 8
    }
}
