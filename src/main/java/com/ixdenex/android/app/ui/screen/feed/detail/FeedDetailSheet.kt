/*
 * Runs a tabbed bottom sheet that shows a feed video's details in a pager under a tab layout. bind
 * must run first: it attaches a lockable behavior, sizes the sheet, and creates or reuses the
 * pager adapter. showVideo then loads the adapter and expands the sheet. Behavior state changes
 * call onShow and onHide. release detaches the views but keeps the adapter for the next bind.
 */
package com.ixdenex.android.app.ui.screen.feed.detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.LockableBottomSheetBehavior
import com.ixdenex.android.app.ui.screen.feed.detail.comments.CommentsFragment
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.app.util.toSource
import app.ui.binding.BottomSheetTabsBinding
import com.ixdenex.android.domain.entity.social.feed.FeedType

class FeedDetailSheet(private val context: Context,
                      private val fragmentManager: FragmentManager,
                      private val channelSourceId: String?,
                      private val feedType: FeedType,
                      private val rectToIgnoreDismiss: () -> Rect,
                      private val onShow: () -> Unit,
                      private val onHide: () -> Unit) {

    private var binding: BottomSheetTabsBinding? = null
    private var bottomSheetBehavior: LockableBottomSheetBehavior<View>? = null
    private var pagerAdapter: FeedDetailPagerAdapter? = null

    /**
     * Set true on expanded or half-expanded and false on hidden; collapsing leaves it unchanged.
     * bind reads it to restore the shown state.
     */
    private var isExpanded = false

    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_HIDDEN -> {
                    isExpanded = false
                    onHide()
                    // Only channel id and source are reset; the video and feed type stay until
                    // showVideo sets all four again.
                    clearAdapterListeners()
                }
                BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                    isExpanded = true
                    onShow()
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {

        }
    }

    private fun clearAdapterListeners() {
        pagerAdapter?.setChannelId(null)
        pagerAdapter?.setSource(null)
    }

    /**
     * Called by the adapter's third callback. It moves to the first tab, then opens comment input
     * only if that page casts to CommentsFragment.
     */
    private fun showCommentsPage() {
        // Swiping is enabled just around this programmatic move and disabled right after, so it
        // stays off for the user as bind left it.
        binding?.viewPager?.setSwipeEnabled(true)
        binding?.viewPager?.setCurrentItem(getFirstTabIndex(), true)
        binding?.viewPager?.setSwipeEnabled(false)
        (pagerAdapter?.getItem(getFirstTabIndex()) as? CommentsFragment)?.openCommentInput()
    }

    fun getFirstTabIndex(): Int {
        return 0
    }

    fun getSecondTabIndex(): Int {
        return 1
    }

    /**
     * Removes the rect provider and callback before dropping the behavior. pagerAdapter and
     * isExpanded survive for the next bind.
     */
    fun release() {
        bottomSheetBehavior?.clearRectProvider()
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)

        bottomSheetBehavior = null
        binding?.tabLayout?.setupWithViewPager(null)
        binding = null
    }

    fun collapse() {
        bottomSheetBehavior?.collapse()
    }

    fun isDraggable(): Boolean {
        return bottomSheetBehavior?.isExpandedOrHalfExpanded() == true
    }

    @SuppressLint("ResourceType")
    @Suppress("DEPRECATION")
    fun bind(binding: BottomSheetTabsBinding) {
        this.binding = binding
        bottomSheetBehavior = LockableBottomSheetBehavior.attachTo(binding.root,
                binding.viewPager,
                context.resources.getDimensionPixelSize(R.dimen.nav_bar_height), rectToIgnoreDismiss)

        binding.root.layoutParams = binding.root.layoutParams.also {
            // Screen height divided by 1.4, truncated: a 2400 px screen gives 1714 px.
            it.height = (Resources.getSystem().displayMetrics.heightPixels / 1.4).toInt()
        }

        bottomSheetBehavior!!.apply {
            isHideable = true
            addBottomSheetCallback(bottomSheetCallback)
        }

        // Built only on the first bind. Its callbacks read this.binding, so tab renames follow the
        // current binding.
        if (pagerAdapter == null) {
            pagerAdapter = FeedDetailPagerAdapter(context,
                    {
                        this.binding?.tabLayout?.getTabAt(getFirstTabIndex())?.text = it
                    },
                    {
                        this.binding?.tabLayout?.getTabAt(getSecondTabIndex())?.text = it
                    },
                    {
                        showCommentsPage()
                    }, fragmentManager)
        }
        binding.viewPager.offscreenPageLimit = 3
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.setSwipeEnabled(false)

        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // After a rebind, an open sheet calls onShow again; otherwise it starts collapsed.
        if (isExpanded) {
            onShow()
        } else {
            collapse()
        }
    }

    /**
     * Needs bind first, or every safe call does nothing. It sets the peek height to the same 1/1.4
     * fraction before expanding.
     */
    fun showVideo(position: Int, video: FeedVideoUiModel) {
        pagerAdapter?.setVideo(video)
        pagerAdapter?.setChannelId(channelSourceId)
        pagerAdapter?.setSource(feedType.toSource())
        pagerAdapter?.setFeedType(feedType)
        pagerAdapter?.notifyDataSetChanged()

        binding?.viewPager?.setCurrentItem(position, true)
        bottomSheetBehavior?.peekHeight = (Resources.getSystem().displayMetrics.heightPixels / 1.4).toInt()
        bottomSheetBehavior?.expand()
    }
}
