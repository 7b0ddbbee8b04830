/*
 * Hilt-injected LinearLayout that lazily inflates a feed list layout into itself and builds a feed
 * adapter whose user events are forwarded to an optional ActionListener. The listener is looked up
 * on each callback, so it can be set or swapped after the adapter exists, and events are dropped
 * while it is null.
 */
package com.ixdenex.android.app.ui.screen.feedrevamp

import android.widget.LinearLayout
import dagger.hilt.android.AndroidEntryPoint
import android.content.Context
import android.util.AttributeSet
import com.ixdenex.android.app.util.ui.getLayoutInflater
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import app.ui.binding.HomeContentListFeedBinding
import app.errors.ErrorMessageMapper

@AndroidEntryPoint(LinearLayout::class)
class HomeContentFeeds constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    Hilt_HomeContentFeeds(context, attrs, defStyleAttr) {

    /**
     * Null until a host assigns it; every adapter callback checks it with a safe call.
     */
    var actionListener: ActionListener? = null

    /**
     * Unsynchronized lazy, so first access should come from one thread; inflation attaches the
     * layout to this view.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { HomeContentListFeedBinding.inflate(getLayoutInflater(), this, true) }

    private val defaultErrorMessageProvider by lazy { ErrorMessageMapper(context) }

    private val feedAdapter by lazy {
        // The preview's second argument is ignored, and thumbnail renders are not forwarded.
        HomeContentFeedRevampAdapter(previewClickListener = { item, _ ->
            actionListener?.onItemMenuClick(item)
        },
            userProfileClickListener = {
                actionListener?.onItemClick(it)
            },
            likeClickListener = { item, liked ->
                actionListener?.onLikeChanged(item, liked)
            },
            hashtagClicked = { data, hashtag ->
                actionListener?.onHashTagClick(data, hashtag)
            },
            mentionClicked = { data, mention ->
                actionListener?.onMentionClick(data, mention)
            },
            thumbnailRendered = { _, _ ->

            })
    }

    /**
     * Receives item, profile, like, hashtag and mention events for a single IxdenexInfo item.
     */
    interface ActionListener {
        fun onItemClick(data: IxdenexInfo)
        fun onHashTagClick(data: IxdenexInfo, hashTagText: String)
        fun onMentionClick(data: IxdenexInfo, mentionTxt: String)
        fun onLikeChanged(data: IxdenexInfo, liked: Boolean)
        fun onItemMenuClick(data: IxdenexInfo)
    }

}
