/*
 * Renders IxdenexInfo items as feed cards in a RecyclerView and sends each card's taps back
 * through the six callbacks given to the constructor. getItemViewType sorts an item's aspectRatio
 * into one of three view types. onCreateViewHolder turns that type into a ConstraintSet dimension
 * ratio on cv_feed, and onBindViewHolder hands the item and callbacks to the holder. A partial
 * bind whose first payload is true only refreshes the like icon, count and like handler, leaving
 * image and caption as they were. List diffing comes from IxdenexDiff.diffCallback.
 */
package com.ixdenex.android.app.ui.screen.feedrevamp

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ContentFeedItemBinding
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.UnderlineClickableSpan
import com.ixdenex.android.app.data.util.extractHashtags
import com.ixdenex.android.app.data.util.extractMentions
import com.ixdenex.android.app.domain.common.util.AspectRatio
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListener
import com.ixdenex.android.app.ui.common.widgets.loadProfileImage
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.NumberUtils
import com.ixdenex.android.app.util.ui.layoutInflater
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexLabel
import com.bumptech.glide.request.target.Target

class HomeContentFeedRevampAdapter(
    private val previewClickListener: (IxdenexInfo, Int) -> Unit,
    private val userProfileClickListener: (IxdenexInfo) -> Unit,
    private val likeClickListener: (IxdenexInfo, Boolean) -> Unit,
    private val hashtagClicked: (IxdenexInfo, String) -> Unit,
    private val mentionClicked: (IxdenexInfo, String) -> Unit,
    private val thumbnailRendered: (IxdenexInfo, Int) -> Unit
) : ListAdapter<IxdenexInfo, HomeContentFeedRevampAdapter.VHHomeContentFeedRevamp>(
    IxdenexDiff.diffCallback
) {
    override fun onBindViewHolder(holder: VHHomeContentFeedRevamp, position: Int) {
        val item = getItem(position)
        holder.bind(
            data = item,
            previewClickListener = previewClickListener,
            userProfileClickListener = userProfileClickListener,
            likeClickListener = likeClickListener,
            hashtagClicked = hashtagClicked,
            mentionClicked = mentionClicked,
            thumbnailRendered = thumbnailRendered,
            isVisible = holder.itemView.isVisible
        )
    }

    /**
     * An empty payload list means a full rebind. A first payload of true updates just the like
     * state through bindFavoriteState. Any other payload leaves the row unchanged.
     */
    override fun onBindViewHolder(holder: VHHomeContentFeedRevamp, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            val item = getItem(position)
            holder.bind(
                data = item,
                previewClickListener = previewClickListener,
                userProfileClickListener = userProfileClickListener,
                likeClickListener = likeClickListener,
                hashtagClicked = hashtagClicked,
                mentionClicked = mentionClicked,
                thumbnailRendered = thumbnailRendered,
                isVisible = holder.itemView.isVisible
            )
        } else if (payloads[0] as? Boolean == true) {
            holder.bindFavoriteState(getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHHomeContentFeedRevamp {
        val binding = ContentFeedItemBinding.inflate(
            parent.layoutInflater,
            parent,
            false
        )
        // Ratios are width:height in ConstraintLayout's format, so a landscape item gets "4:3" and
        // an unmatched one gets a square card.
        val ratio = when (viewType) {
            TYPE_LANDSCAPE -> "4:3"
            TYPE_PORTRAIT -> "3:4"
            else -> "1:1"
        }
        // The ratio is set once per holder because it is fixed by view type, and RecyclerView only
        // reuses a holder for items of the same type. clone copies the inflated constraints so
        // that only cv_feed's ratio changes when applyTo writes them back.
        val set = ConstraintSet()
        set.clone(binding.container)
        set.setDimensionRatio(R.id.cv_feed, ratio)
        set.applyTo(binding.container)
        return VHHomeContentFeedRevamp(binding)
    }

    override fun onViewRecycled(holder: VHHomeContentFeedRevamp) {
        super.onViewRecycled(holder)
    }

    override fun getItemViewType(position: Int): Int {
        val aspectRatio = getItem(position).aspectRatio
        // LANDSCAPE is tested before PORTRAIT, and any ratio matching neither falls through to
        // TYPE_IDEAL.
        return when {
            AspectRatio.LANDSCAPE.isMatch(aspectRatio) -> TYPE_LANDSCAPE
            AspectRatio.PORTRAIT.isMatch(aspectRatio) -> TYPE_PORTRAIT
            else -> TYPE_IDEAL
        }
    }

    inner class VHHomeContentFeedRevamp(private val binding: ContentFeedItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Marks each tag or mention in the caption with a click span and a colour span covering
         * the same range.
         */
        private fun setupCaptionSpan(
            string: SpannableString,
            list: List<String>,
            color: Int,
            onClick: (String) -> Unit
        ) {
            // Each search starts where the previous match ended, so repeated entries map to
            // successive occurrences when the list is in caption order. For example, in "#a and
            // #a" with ["#a", "#a"], the first match covers 0..2, fromIndex becomes 2, and the
            // second match covers 7..9.
            var fromIndex = 0
            list.forEach {
                val value = it
                val start = string.indexOf(value, fromIndex)
                val end = start + value.length
                val span = UnderlineClickableSpan(
                    false,
                    onClick = {
                        // Drop the leading '#' or '@' before passing the tag on
                        onClick(value.substring(1))
                    }
                )
                // INCLUSIVE_EXCLUSIVE grows a span for text inserted at its start but not at its
                // end.
                string.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                string.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                fromIndex = end
            }
        }

        fun bind(
            data: IxdenexInfo,
            previewClickListener: (IxdenexInfo, Int) -> Unit,
            userProfileClickListener: (IxdenexInfo) -> Unit,
            likeClickListener: (IxdenexInfo, Boolean) -> Unit,
            hashtagClicked: (IxdenexInfo, String) -> Unit,
            mentionClicked: (IxdenexInfo, String) -> Unit,
            thumbnailRendered: (IxdenexInfo, Int) -> Unit,
            isVisible: Boolean
        ) {
            with(binding) {
                with(feedImage) {
                    // previewUrl is used unless it is null or empty; otherwise thumbnailUrl is
                    // loaded.
                    loadUrlWithFallback(
                        url = data.previewUrl.takeIf { !it.isNullOrEmpty() } ?: data.thumbnailUrl,
                        placeholderRes = R.drawable.common_placeholder_grey,
                        errorRes = R.drawable.common_placeholder_grey,
                        requestListener = object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false lets Glide apply the errorRes placeholder
                                // itself.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // The position is read when the image arrives rather than when
                                // bind ran, so it reflects any moves since then.
                                thumbnailRendered(data, absoluteAdapterPosition)
                                // Returning false lets Glide still set the drawable on feedImage.
                                return false
                            }
                        }
                    )
                }
                // One flag is enough to show the group: sensitive content or a blocked item.
                sensitiveContentGroup.isVisible = data.isSensitiveContent || data.isBlocked
                categoryText.isVisible = data.ixdenexLabel == IxdenexLabel.ProjectX
                // The text is cleared for other labels so a recycled holder does not show a
                // previous item's label.
                categoryText.text = if (data.ixdenexLabel == IxdenexLabel.ProjectX) {
                    data.dynamicLabel
                } else {
                    null
                }
                with(descriptionText) {
                    val caption = data.caption
                    // An empty caption also hides the view, because all on an empty string returns
                    // true.
                    if (caption == null || caption.all { it == '\n' }) {
                        makeGone()
                    } else {
                        makeVisible()
                        // Without LinkMovementMethod, the clickable spans would not receive
                        // touches.
                        movementMethod = LinkMovementMethod.getInstance()
                        val tags = caption.extractHashtags()
                        val mentions = caption.extractMentions()
                        val labelColor = ContextCompat.getColor(
                            binding.root.context,
                            R.color.gold
                        )
                        val spannableCaption = SpannableString(caption)

                        // Hashtags and mentions are spanned in separate passes over the same
                        // SpannableString, and each pass restarts its search at index 0.
                        setupCaptionSpan(spannableCaption, tags, labelColor) {
                            hashtagClicked(data, it)
                        }

                        setupCaptionSpan(spannableCaption, mentions, labelColor) {
                            mentionClicked(data, it)
                        }
                        descriptionText.text = spannableCaption
                    }
                }
                // A null user leaves the name text empty and passes a null URL to
                // loadProfileImage.
                loadProfileImage(ownerImage, data.user?.imageUrl)
                ownerNameText.text = data.user?.username
                if (data.liked) {
                    likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_liked, 0, 0, 0)
                } else {
                    likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favourite, 0, 0, 0)
                }
                likeCountText.text = formatCount(data.likesCount.toLong())

                // Listeners are set again on every bind so they capture the current item rather
                // than the one the holder showed before.
                feedImage.setClickListener { previewClickListener(data, absoluteAdapterPosition) }
                descriptionText.setClickListener { previewClickListener(data, absoluteAdapterPosition) }
                ownerImage.setClickListener { userProfileClickListener(data) }
                ownerNameText.setClickListener { userProfileClickListener(data) }
                // The liked state passed to the callback is the one at bind time. A later payload
                // update replaces this listener with one holding the new item.
                likeCountText.setClickListener { likeClickListener(data, data.liked) }
            }
        }

        /**
         * Payload path: it repeats the like part of bind and re-creates the like click listener so
         * it reports the updated liked state.
         */
        fun bindFavoriteState(data: IxdenexInfo) {
            with(binding.likeCountText) {
                if (data.liked) {
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_liked, 0, 0, 0)
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favourite, 0, 0, 0)
                }
                setClickListener { likeClickListener(data, data.liked) }
                text = formatCount(data.likesCount.toLong())
            }
        }
    }

    /**
     * Shared by both bind paths so the full bind and the payload bind format the like count the
     * same way.
     */
    private fun formatCount(value: Long): String {
        return NumberUtils
            .formatCompactWithDecimal(value)
            .toString()
    }

    companion object {
        /**
         * The three view types must stay distinct, because getItemViewType and onCreateViewHolder
         * select the card ratio by these values.
         */
        private const val TYPE_IDEAL: Int = 1
        private const val TYPE_LANDSCAPE: Int = 2
        private const val TYPE_PORTRAIT: Int = 3
    }
}
