/*
 * Shows one home feed as a two-column staggered grid driven by a presenter, and draws its offline,
 * error and empty states in one shared error view. The feed type comes from the arguments and must
 * be set before createPresenter runs, because it is passed to the presenter; with no bundle it
 * stays FEATURED. setupViews wires item clicks, pull-to-refresh and load-more to the presenter.
 * The presenter calls back showLoading, showLomotifs, appendLomotifs and showError, and
 * refreshList picks an empty-state layout per feed type. Results from the create, find-user and
 * details screens come back through onActivityResult, and an EventBus subscription, registered in
 * createPresenter and unregistered in onDestroyView, turns a logout into a session-expired error
 * on the following feed.
 */
package com.ixdenex.android.app.ui.screen.feed.home

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ixdenex.android.R
import com.ixdenex.android.app.data.analytics.AnalyticsTracker
import com.ixdenex.android.app.data.analytics.FindFriendsAnalytics
import com.ixdenex.android.app.data.usecase.social.ixdenex.IxdenexUseCase
import com.ixdenex.android.app.data.util.LogUtil
import com.ixdenex.android.app.data.util.isNetworkAvailable
import com.ixdenex.android.app.model.converter.VideoToIxdenexConverter
import com.ixdenex.android.app.model.pojo.FeedVideo
import com.ixdenex.android.app.ui.base.component.fragment.BaseNavFragment
import app.ui.annotation.ScreenLayout
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController as navigateTo
import com.ixdenex.android.app.util.FeedLabels
import com.ixdenex.android.app.util.FeedSourceUtil
import com.ixdenex.android.databinding.FragmentHomeContentBinding
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.SessionExpireException
import viewbinding.viewBinding
import errors.ErrorCodes
import db.FeedViewModel
import viewmodel.ViewModelHelper
import events.LogoutEvent
import navargs.NavArgsBuilder
import launcher.CreateLomotifLauncher
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@ScreenLayout(resourceLayout = R.layout.fragment_home_content)
class HomeContentFragment : BaseNavFragment<HomeContentPresenter, HomeContentView>(), HomeContentView {
    /**
     * The binding is built by binding the fragment's inflated layout, so it can only be read while
     * that view exists.
     */
    private val binding by viewBinding(FragmentHomeContentBinding::bind)
    /**
     * This is assigned in createPresenter and holds the same instance the base class returns as
     * presenter.
     */
    private lateinit var contentPresenter: HomeContentPresenter
    private lateinit var contentAdapter: IxdenexAdapter
    private var feedType: FeedType = FeedType.FEATURED

    override fun readArguments(bundle: Bundle?) {
        bundle?.let {
            // A missing or null ARG_FEED_TYPE makes this non-null cast throw, so any bundle passed
            // here must carry the key.
            feedType = it.getSerializable(ARG_FEED_TYPE) as FeedType
        }
    }

    override fun createPresenter(): HomeContentPresenter {
        // The feed view model is scoped to this fragment by ViewModelHelper and handed to the use
        // case along with a null first argument.
        val feedViewModel = ViewModelHelper.provide(this, FeedViewModel::class.java)
        val ixdenexUseCase = IxdenexUseCase(null, feedViewModel)
        contentPresenter = HomeContentPresenter(feedType, ixdenexUseCase, this)
        // This pairs with the unregister in onDestroyView; handleLogoutEvent only receives events
        // between the two calls.
        EventBus.getDefault().register(this)
        return contentPresenter
    }

    override fun setupViews(): HomeContentView {
        contentAdapter = IxdenexAdapter()
        contentAdapter.setListener(object : IxdenexAdapter.Listener {
            override fun onIxdenexClick(ixdenex: IxdenexInfo) {
                // The position comes from an equality lookup in the adapter list, so it is -1 if
                // the item is no longer in the list.
                val index = contentAdapter.items.indexOf(ixdenex)
                AnalyticsTracker.trackIxdenexClick(
                    ixdenex,
                    index,
                    FeedSourceUtil.sourceOf(feedType),
                    resolveFeedLabel())

                // The details screen's result comes back under this request code and replaces the
                // list in onActivityResult.
                presenter.onIxdenexSelected(REQUEST_CODE_IXDENEX_DETAILS, ixdenex)
            }
        })
        binding.feedRecycler.run {
            setAdapter(contentAdapter)
            setLayoutManager(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))
            // The swipe gesture on swipeRefresh is routed to the onRefresh callback below.
            setSwipeRefreshLayout(binding.swipeRefresh)
            setActionListener(object : LMSimpleRecyclerView.ActionListener {
                override fun onRefresh() {
                    presenter.refresh()
                }

                override fun onLoadMore() {
                    presenter.loadMore()
                }
            })
            // Load-more stays off until showLomotifs or appendLomotifs reports that another page
            // exists.
            setHasLoadMore(false)
        }
        // The error view starts hidden, and its action button gets a 16dp top margin; the cast
        // requires that button's parent to be a LinearLayout.
        binding.feedErrorView.hide()
        (binding.feedErrorView.actionView.layoutParams as LinearLayout.LayoutParams).topMargin =
            resources.getDimensionPixelSize(R.dimen.margin_16dp)
        return this
    }

    override fun showLoading() {
        binding.swipeRefresh.isRefreshing = true
        binding.feedErrorView.hide()
    }

    /**
     * Offline errors always replace the grid with the create prompt. Other errors take over the
     * screen only when nothing is loaded; otherwise the loaded items stay and the code is reported
     * through showErrorMessage.
     */
    override fun showError(code: Int) {
        binding.swipeRefresh.isRefreshing = false
        when {
            ErrorCodes.isOffline(code) -> {
                // Items that were already loaded are cleared here too, so the offline prompt is
                // never drawn over stale content.
                contentAdapter.items.clear()
                contentAdapter.notifyDataSetChanged()

                binding.feedErrorView.run {
                    headerLabel.hide()
                    iconDisplay.hide()
                    messageLabel.show()
                    messageLabel.text = getString(R.string.message_following_feed_offline)
                    messageLabel.setTextColor(resources.getColor(R.color.ixdenex_text_color_subtitle_2))
                    // Setting the underline with OR is undone elsewhere by masking the same bit
                    // out, so the shared label never keeps the styling of a previous state.
                    messageLabel.paintFlags =
                        messageLabel.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    actionView.show()
                    actionView.text = getString(R.string.label_social_action)
                    actionView.setTextColor(resources.getColor(R.color.white))
                    actionView.setBackgroundResource(R.drawable.bg_primary_button)
                    actionView.layoutParams.width =
                        resources.getDimensionPixelSize(R.dimen.common_sns_button_width)
                    actionView.layoutParams.height =
                        resources.getDimensionPixelSize(R.dimen.common_field_height)
                    actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                    // The button disables itself, and onActivityResult enables it again when
                    // LAUNCH_CREATE_IXDENEX_RQ returns.
                    actionView.setOnClickListener { startCreateIxdenex(it) }
                    show()
                }
            }
            else -> {
                // With an empty list there is nothing to show behind the error, so the full-screen
                // error with a refresh button appears.
                if (contentAdapter.items.isEmpty()) {
                    // Display simple error view
                    binding.feedErrorView.run {
                        headerLabel.hide()
                        iconDisplay.hide()
                        actionView.show()
                        actionView.setText(R.string.label_refresh)
                        actionView.setBackgroundResource(R.drawable.bg_border_primary_button)
                        actionView.setTextColor(resources.getColor(R.color.ixdenex_primary))
                        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                        actionView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        actionView.layoutParams.height =
                            resources.getDimensionPixelSize(R.dimen.icon_mini_3)
                        actionView.setOnClickListener { retryLoad(it) }
                        messageLabel.show()
                        messageLabel.text = errorMessageFor(code)
                        messageLabel.setTextColor(resources.getColor(R.color.ixdenex_text_color_subtitle_2))
                        // Masking with the inverted flag clears only the underline bit and leaves
                        // the other paint flags as they were.
                        messageLabel.paintFlags =
                            messageLabel.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
                        show()
                    }
                } else {
                    binding.feedErrorView.hide()
                    showErrorMessage(code)
                }
            }
        }
    }

    /**
     * A first page or full reload stops the refresh spinner and replaces the whole list through
     * refreshList.
     */
    override fun showLomotifs(lomotifs: List<IxdenexInfo>, hasMore: Boolean) {
        LogUtil.log(this, "showLomotifs $feedType")
        binding.feedRecycler.setHasLoadMore(hasMore)
        binding.swipeRefresh.isRefreshing = false
        refreshList(lomotifs)
    }

    override fun onEmptyAction() { }

    /**
     * Later pages are added to the end of the current items without touching the error view.
     */
    override fun appendLomotifs(lomotifs: List<IxdenexInfo>, hasMore: Boolean) {
        binding.feedRecycler.setHasLoadMore(hasMore)
        contentAdapter.items.addAll(lomotifs)
        contentAdapter.notifyDataSetChanged()
    }

    /**
     * The list is replaced first, then an empty result picks a state by feed type: FEATURED shows
     * a message, FOLLOWING shows a find-friends prompt when online or the same message when
     * offline, and other types hide the error view.
     */
    private fun refreshList(lomotifs: List<IxdenexInfo>) {
        contentAdapter.items.run {
            clear()
            addAll(lomotifs)
        }
        contentAdapter.notifyDataSetChanged()
        if (contentAdapter.items.isEmpty()) {
            when (feedType) {
                FeedType.FEATURED -> {
                    binding.feedErrorView.run {
                        headerLabel.hide()
                        actionView.hide()
                        iconDisplay.hide()
                        messageLabel.show()
                        messageLabel.text = getString(R.string.message_error_no_project)
                        messageLabel.setTextColor(resources.getColor(R.color.ixdenex_text_color_subtitle_2))
                        messageLabel.paintFlags =
                            messageLabel.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
                        show()
                    }
                }
                FeedType.FOLLOWING -> {
                    // The network check decides whether an empty following feed means the user
                    // follows nobody or just failed to load offline.
                    if (isNetworkAvailable()) {
                        // show find people to follow on user has network
                        contentAdapter.items.clear()
                        contentAdapter.notifyDataSetChanged()

                        binding.feedErrorView.run {
                            headerLabel.hide()
                            iconDisplay.hide()
                            messageLabel.show()
                            messageLabel.text = getString(R.string.message_following_feed_none)
                            messageLabel.setTextColor(resources.getColor(R.color.ixdenex_text_color_subtitle_2))
                            messageLabel.paintFlags =
                                messageLabel.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                            actionView.show()
                            actionView.text = getString(R.string.label_find_friends)
                            actionView.setTextColor(resources.getColor(R.color.white))
                            actionView.setBackgroundResource(R.drawable.bg_primary_button)
                            actionView.layoutParams.width =
                                resources.getDimensionPixelSize(R.dimen.common_sns_button_width)
                            actionView.layoutParams.height =
                                resources.getDimensionPixelSize(R.dimen.common_field_height)
                            actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                            // This block never calls show on the view itself; the show after the
                            // if-else makes the view visible in both cases.
                            actionView.setOnClickListener { openFindUsers(it) }
                        }
                    } else {
                        binding.feedErrorView.run {
                            headerLabel.hide()
                            actionView.hide()
                            iconDisplay.hide()
                            messageLabel.show()
                            messageLabel.text = getString(R.string.message_error_no_project)
                            messageLabel.setTextColor(resources.getColor(R.color.ixdenex_text_color_subtitle_2))
                            messageLabel.paintFlags =
                                messageLabel.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
                            show()
                        }
                    }
                    // This line is what makes the find-friends prompt visible, and it runs again
                    // after the offline message.
                    binding.feedErrorView.show()
                }
                else -> {
                    binding.feedErrorView.hide()
                }
            }
        } else {
            binding.feedErrorView.hide()
        }
    }

    private fun openFindUsers(view: View) {
        FindFriendsAnalytics.trackTap()
        // The button stays disabled until FIND_USER_REQUEST reaches onActivityResult.
        view.isEnabled = false
        navigateTo { navController ->
            navController.navigate(
                R.id.action_global_find_user,
                NavArgsBuilder.Builder()
                    .setRequestCode(FIND_USER_REQUEST)
                    .setFlag(true)
                    .build().toBundle())
        }
    }

    /**
     * Only the featured and following feeds send a label with click analytics; every other type
     * sends an empty string.
     */
    private fun resolveFeedLabel(): String {
        return when (feedType) {
            FeedType.FEATURED, FeedType.FOLLOWING -> FeedLabels.label()
            else -> ""
        }
    }

    private fun startCreateIxdenex(view: View) {
        // Re-enabled in onActivityResult when LAUNCH_CREATE_IXDENEX_RQ returns.
        view.isEnabled = false
        CreateLomotifLauncher.launch(this, LAUNCH_CREATE_IXDENEX_RQ)
    }

    private fun retryLoad(view: View) {
        // The view argument is not read; the retry only asks the presenter to reload.
        presenter.refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Both codes reload the feed and re-enable the action button, whatever resultCode is.
            LAUNCH_CREATE_IXDENEX_RQ, FIND_USER_REQUEST -> {
                presenter.refresh()
                binding.feedErrorView.actionView.isEnabled = true
            }

            REQUEST_CODE_IXDENEX_DETAILS -> {
                // With no result data the current list is kept.
                data ?: return
                // The "video_list" extra is cast without a check to a list of FeedVideo, and a
                // missing extra leaves the list unchanged.
                val feedVideo = data.extras?.getSerializable(
                    "video_list") as ArrayList<FeedVideo>?
                val converter = VideoToIxdenexConverter()
                val lomotifs = ArrayList<IxdenexInfo>()
                val videos = feedVideo ?: return
                for (video in videos) {
                    // Videos without info are skipped, so three returned videos with one null info
                    // give two items.
                    val info = video.info ?: continue
                    val ixdenexInfo = converter.convert(info)
                    lomotifs.add(ixdenexInfo)
                }
                // Because refreshList runs its empty-state logic, a returned list with no usable
                // entries shows the feed's empty state.
                refreshList(lomotifs)
            }
        }
    }

    /**
     * EventBus calls this method by reflection, so it has no direct callers in the code.
     */
    @Subscribe
    @Suppress("unused")
    fun handleLogoutEvent(event: LogoutEvent) {
        // Only the following feed reacts to logout, and showError chooses between the offline and
        // generic error layouts for the session-expired code.
        if (feedType == FeedType.FOLLOWING) {
            showError(SessionExpireException.code())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        private const val ARG_FEED_TYPE = "home_feed_type"
        /**
         * The three request codes are distinct, so onActivityResult can tell apart results from
         * find-user, create and details.
         */
        private const val FIND_USER_REQUEST = 100
        private const val LAUNCH_CREATE_IXDENEX_RQ = 101
        private const val REQUEST_CODE_IXDENEX_DETAILS = 102
    }
}
