/*
 * Renders one channel as a Groupie grid item: bind fills the title, subtitle and image from a
 * UGChannel, then wires the card differently for each ChannelItemViewType. Clicks leave through
 * the optional ActionListener. EXPLORE reports a plain item click, EXPORT and FEED_ADD toggle the
 * item's own selectionMode flag and report the new value, and FEED_REMOVE always reports false.
 * The selection flag lives on the item rather than the view, so setSelectionMode changes it but
 * the indicator only follows on the next bind, while clicks update the indicator at once.
 */
package com.ixdenex.android.app.ui.screen.channels.common

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import app.ui.binding.ChannelItemBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

class ChannelItemView(
    val channel: UGChannel,
    private val gridSpanCount: Int = 0,
    private val type: ChannelItemViewType,
    private val subtitleType: Subtitle = Subtitle.LOMOTIFS,
    private val actionListener: ActionListener? = null
) : BindableItem<ChannelItemBinding>() {
    /**
     * Assigned at the start of every bind; formatCount reads it, so calling formatCount before any
     * bind would throw UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * Per-item selection state, read by bind for EXPORT and FEED_ADD and compared in isSameAs.
     */
    private var selectionMode: Boolean = false

    private fun handleItemClick(view: View){
        actionListener?.onItemClick(channel)
    }

    private fun onExportSelectionClick(viewBinding: ChannelItemBinding, view: View) {

        // Flips the flag and swaps the indicator immediately, without a rebind; both branches pass
        // the new state to the listener.
        selectionMode = !selectionMode
        if (selectionMode) {
            viewBinding.selectedIndicator.setImageResource(R.drawable.ic_button_selection_active)
            actionListener?.onSelectionChanged(channel, selectionMode)
        } else {
            viewBinding.selectedIndicator.setImageResource(R.drawable.ic_button_selection_unselected)
            actionListener?.onSelectionChanged(channel, selectionMode)
        }
    }

    /**
     * Same toggle as the export handler, kept as a separate entry point for FEED_ADD cards.
     */
    private fun onFeedAddSelectionClick(viewBinding: ChannelItemBinding, view: View) {
        selectionMode = !selectionMode
        if (selectionMode) {
            viewBinding.selectedIndicator.setImageResource(R.drawable.ic_button_selection_active)
            actionListener?.onSelectionChanged(channel, selectionMode)
        } else {
            viewBinding.selectedIndicator.setImageResource(R.drawable.ic_button_selection_unselected)
            actionListener?.onSelectionChanged(channel, selectionMode)
        }
    }

    /**
     * Removal is reported as a deselection; selectionMode itself is left unchanged.
     */
    private fun onFeedRemoveClick(view: View) {
        actionListener?.onSelectionChanged(channel, false)
    }

    /**
     * Counts above 1 use the plural string; from 1000 up they are shortened to one decimal plus K,
     * e.g. 1234 becomes 1.234 and then "1.2K", formatted with the default locale. Counts of 1, 0
     * or below use the singular string with the raw number, so 0 also gets the singular label.
     */
    private fun formatCount(count: Int, labelPlural: Int, labelSingular: Int): String {
        return if (count > 1) {
            val formattedCount = count.takeIf { it >= 1000 }
                ?.let { String.format("%.1f", it / 1000f).plus("K") }
                ?: "$count"
            context.getString(labelPlural, formattedCount)
        } else {
            context.getString(labelSingular, "$count")
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bind(viewBinding: ChannelItemBinding, position: Int) {
        viewBinding.apply {
            context = root.context
            val currentUserId = getCurrentUser()?.id
            channelTitle.text = channel.name ?: ""
            // Static channels show their description in place of any count.
            channelIxdenexCount.text = if (channel.static) {
                channel.description ?: ""
            } else {
                when (subtitleType) {
                    Subtitle.LOMOTIFS -> formatCount(
                        channel.lomotifs ?: 0,
                        R.string.label_lomotifs_count,
                        R.string.label_one_ixdenex
                    )
                    // The shown value is membersCount + 1, so 0 members renders through the
                    // singular string as "1" and 1 member renders "2" through the plural one.
                    Subtitle.MEMBERS -> formatCount(
                        channel.membersCount + 1,
                        R.string.label_value_members,
                        R.string.label_one_member
                    )
                }
            }
            // The same grey drawable covers both loading and failed loads.
            channelImage.loadUrlWithFallback(
                channel.imageUrl,
                errorRes = R.drawable.common_placeholder_grey,
                placeholderRes = R.drawable.common_placeholder_grey
            )

            when (type) {
                ChannelItemViewType.EXPLORE -> {
                    cardView.setOnClickListener {
                        handleItemClick(it)
                    }
                    val role = channel.role
                    // Creator and collaborator tags get distinct badges; any other role, including
                    // null, hides the badge so a reused view does not keep an old one.
                    ivRoleBadge.let {
                        if (role == ChannelRoles.CREATOR.tag) {
                            it.setImageResource(R.drawable.badge_channel_owner)
                            it.makeVisible()
                        } else if (role == ChannelRoles.COLLABORATOR.tag) {
                            it.setImageResource(R.drawable.ic_channel_collab_badge)
                            it.makeVisible()
                        } else {
                            it.makeGone()
                        }
                    }
                }
                ChannelItemViewType.EXPORT -> {
                    selectedIndicator.makeVisible()
                    // In selection mode a channel with a non-null addedBy that was added by
                    // someone else and is not owned by the current user is disabled with the
                    // inactive indicator; otherwise the card stays enabled and active.
                    when {
                        selectionMode -> {
                            if (channel.addedBy != null && channel.addedBy != currentUserId && channel.ownerId != currentUserId) {
                                cardView.isEnabled = false
                                selectedIndicator.setImageResource(R.drawable.button_selection_inactive)
                            } else {
                                cardView.isEnabled = true
                                selectedIndicator.setImageResource(R.drawable.button_selection_active)
                            }
                        }
                        else -> {
                            cardView.isEnabled = true
                            selectedIndicator.setImageResource(R.drawable.ic_button_selection_unselected)
                        }
                    }
                    // Set on every bind, replacing any listener left from an earlier bind of this
                    // card.
                    cardView.setOnClickListener {
                        onExportSelectionClick(viewBinding, it)
                    }
                }
                ChannelItemViewType.FEED_ADD -> {
                    selectedIndicator.makeVisible()
                    when {
                        selectionMode -> {
                            // In selection mode, channels already added are disabled so they
                            // cannot be chosen again.
                            if (channel.isAdded) {
                                cardView.isEnabled = false
                                selectedIndicator.setImageResource(R.drawable.button_selection_inactive)
                            } else {
                                cardView.isEnabled = true
                                selectedIndicator.setImageResource(R.drawable.button_selection_active)
                            }
                        }
                        else -> {
                            cardView.isEnabled = true
                            selectedIndicator.setImageResource(R.drawable.ic_button_selection_unselected)
                        }
                    }
                    cardView.setOnClickListener {
                        onFeedAddSelectionClick(viewBinding, it)
                    }
                }
                // Always enabled with the remove indicator, regardless of selectionMode.
                ChannelItemViewType.FEED_REMOVE -> {
                    selectedIndicator.makeVisible()
                    cardView.isEnabled = true
                    selectedIndicator.setImageResource(R.drawable.ic_button_selection_remove)
                    cardView.setOnClickListener {
                        onFeedRemoveClick(it)
                    }
                }
                // Gets only the shared title, subtitle and image.
                ChannelItemViewType.DISCOVERY -> Unit
            }
        }
    }

    override fun initializeViewBinding(view: View): ChannelItemBinding {
        return ChannelItemBinding.bind(view)
    }

    /**
     * This only sets the flag. The indicator changes on the next bind.
     */
    fun setSelectionMode(value: Boolean) {
        selectionMode = value
    }

    /**
     * Returns the fixed gridSpanCount given at construction and ignores the layout's spanCount;
     * the default is 0.
     */
    override fun getSpanSize(spanCount: Int, position: Int): Int {
        return this.gridSpanCount
    }

    /**
     * The property channel already produces a JVM getter named getChannel, so this function needs
     * a different JVM name to avoid a signature clash.
     */
    @JvmName("channelOfItem")
    fun getChannel() = channel

    override fun isSameAs(other: Item<*>): Boolean {
        // Unchecked cast: comparing with any other item type throws ClassCastException. Identity
        // includes selectionMode, so toggling the mode makes the items count as different ones,
        // not as changed content.
        val view = (other as ChannelItemView)
        return view.channel.id == channel.id && view.selectionMode == selectionMode
    }

    override fun hasSameContentAs(other: Item<*>): Boolean {
        val view = (other as ChannelItemView)
        // Content equality looks only at the channel id, not at name, counts or image.
        return view.channel.id == channel.id
    }

    enum class ChannelItemViewType {
        EXPLORE, EXPORT, FEED_ADD, FEED_REMOVE, DISCOVERY
    }

    enum class Subtitle {
        LOMOTIFS, MEMBERS
    }

    interface ActionListener {
        fun onItemClick(channel: UGChannel)
        /**
         * Receives the state after the click's toggle, or false for a removal.
         */
        fun onSelectionChanged(channel: UGChannel, selection: Boolean)
    }

    /**
     * Every view type shares this layout; the differences are applied in bind.
     */
    override fun getLayout(): Int = R.layout.grid_item_channel_base
}
