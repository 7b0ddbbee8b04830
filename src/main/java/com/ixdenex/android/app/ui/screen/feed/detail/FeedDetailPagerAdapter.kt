/*
 * Feeds a two-page ViewPager that shows a video's comments and its likes. The setters only store
 * state, and the pages see it when the pager next calls getItemPosition(), which rebuilds each
 * page's arguments from that state; ViewPager does this on notifyDataSetChanged(). Page titles
 * come from the video's comment and like counts as plural strings, so they follow the latest
 * setVideo() only once the pager asks for titles again.
 */
package com.ixdenex.android.app.ui.screen.feed.detail

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.feed.detail.comments.CommentsFragment
import com.ixdenex.android.app.ui.screen.feed.detail.likes.LikesFragment
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.feed.FeedType

/**
 * The three callbacks are handed to the two pages once, at construction, and the adapter does not
 * keep them.
 */
class FeedDetailPagerAdapter(
    private val context: Context,
    shouldUpdateCommentTitle: (String) -> Unit,
    shouldUpdateLikesTitle: (String) -> Unit,
    onComment: () -> Unit,
    fragmentManager: FragmentManager
) : FragmentPagerAdapter(
    fragmentManager,
    // resume only the current fragment
    BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {
    /**
     * These initializers run during construction, while video, channelId and source are still
     * null. The first arguments therefore carry nulls, and real values only arrive when getItemPosition()
     * rebinds them.
     */
    private val commentsFragment: CommentsFragment =
        CommentsFragment.newInstance(buildCommentsArgs(), shouldUpdateCommentTitle)
    private val likesFragment: LikesFragment =
        LikesFragment.newInstance(buildLikesArgs(), onComment, shouldUpdateLikesTitle)
    /**
     * The order is fixed: index 0 is comments and index 1 is likes. getItem() indexes this list
     * directly, so any other position throws.
     */
    private val fragments = listOf<Fragment>(commentsFragment, likesFragment)

    /**
     * Pager state, null until the setters run: video feeds both pages' arguments and both titles,
     * while channelId and source reach only the comments page.
     */
    private var video: FeedVideoUiModel? = null
    private var channelId: String? = null
    private var source: Source? = null
    private var feedType: FeedType? = null

    private fun buildCommentsArgs(): Bundle = Bundle()
        .apply {
            putParcelable("source", source)
            putString("channel_id", channelId)
            putSerializable("video", video)
        }

    private fun buildLikesArgs(): Bundle = Bundle()
        .apply {
            // Until setVideo() is given a value, this stores a null id.
            putString("ixdenex_id", video?.videoId)
            putBoolean("arg_show_comment_box", false)
        }

    /**
     * Picks the title by the type of fragment at the position, so it shares getItem()'s range of 0
     * to 1. A null video or null count gives 0; for example, 0 comments formats comment_counts
     * with quantity 0 and the text "0".
     */
    private fun buildPageTitle(position: Int): String =
        when (getItem(position)) {
            is CommentsFragment -> {
                val count = video?.commentCount?.toInt() ?: 0
                context.resources.getQuantityString(
                    R.plurals.comment_counts,
                    count,
                    count.toString()
                )
            }
            is LikesFragment -> {
                val count = video?.likeCount?.toInt() ?: 0
                context.resources
                    .getQuantityString(
                        R.plurals.feed_like_counts,
                        count,
                        count.toString()
                    )
            }
            else -> ""
        }

    /**
     * Only stores the value; nothing on screen changes until the pager calls getItemPosition() or
     * getPageTitle() again.
     */
    fun setVideo(video: FeedVideoUiModel?) {
        this.video = video
    }

    fun setSource(source: Source?) {
        this.source = source
    }

    override fun getCount(): Int = fragments.size

    override fun getItemPosition(item: Any): Int {
        // Arguments are rebuilt from the current state each time getItemPosition() runs. Only pages that
        // implement FeedPageItem are refreshed.
        when (val page = item as? FeedPageItem) {
            is CommentsFragment -> page.bindArguments(buildCommentsArgs())
            is LikesFragment -> page.loadLikesFromArguments(buildLikesArgs())
        }
        // The default result keeps every page where it is, so the same fragment instances stay on
        // screen and only their arguments change.
        return super.getItemPosition(item)
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): String = buildPageTitle(position)

    interface FeedPageItem

    fun setChannelId(channelId: String?) {
        this.channelId = channelId
    }

    fun setFeedType(feedType: FeedType?) {
        this.feedType = feedType
    }
}
