// Stand-in for the MoEngage cards UI's illustration-card view holder (moe-android-sdk cards-ui is not served):
// a wide image above the header, message, time and button of the card's first block.
package com.moengage.cards.ui.internal.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.ixdenex.android.R
import com.moengage.cards.core.model.Card
import com.moengage.cards.core.model.enums.WidgetType
import com.moengage.cards.ui.adapter.CardListAdapter
import com.moengage.cards.ui.adapter.CardViewHolder
import com.moengage.cards.ui.internal.ActionHandler
import com.moengage.cards.ui.internal.ImageLoader
import com.moengage.cards.ui.internal.formatTime
import com.moengage.cards.ui.widgets.MoEUnClickedIndicator
import com.moengage.core.internal.model.SdkInstance

/**
 * Binds a card's first container into fixed views by widget id, each with its expected type: 0
 * image via Glide, 1 header, 2 message, 3 button; others are ignored, and optional views are
 * hidden again at each bind. Taps hide the unclicked dot and go to ActionHandler; a long press
 * offers deleting the card through the adapter; the time shows updatedTime read as seconds.
 */
internal class IllustrationViewHolder(val view: View, private val sdkInstance: SdkInstance) : CardViewHolder(view) {

    private val image = view.findViewById<ImageView>(R.id.imageView)
    private val header = view.findViewById<TextView>(R.id.header)
    private val message = view.findViewById<TextView>(R.id.message)
    private val time = view.findViewById<TextView>(R.id.time)
    private val ctaButton = view.findViewById<Button>(R.id.ctaButton)
    private val unClickedIndicator = view.findViewById<MoEUnClickedIndicator>(R.id.unClickedIndicator)
    private val pinIndicator = view.findViewById<ImageView>(R.id.pin)

    /** Binds the first block's widgets by slot (0 image, 1 header, 2 message, 3 button), as the basic card. */
    internal fun onBind(
        activity: Activity,
        card: Card,
        imageLoader: ImageLoader,
        position: Int,
        cardListAdapter: CardListAdapter
    ) {
        image.visibility = View.GONE
        message.visibility = View.GONE
        ctaButton.visibility = View.GONE
        unClickedIndicator.visibility = View.GONE
        pinIndicator.visibility = View.GONE
        val content = card.template.containers[0]
        content.widgets.forEach { widget ->
            when {
                widget.id == 0 && widget.type == WidgetType.IMAGE && widget.content.isNotEmpty() -> {
                    image.visibility = View.VISIBLE
                    val placeholder = sdkInstance.initConfig.cards.cardPlaceHolderImage
                    Glide.with(activity).load(widget.content)
                        .placeholder(if (placeholder > -1) placeholder else R.drawable.card_image_placeholder)
                        .into(image)
                }
                widget.id == 1 && widget.type == WidgetType.TEXT ->
                    header.text = HtmlCompat.fromHtml(widget.content, HtmlCompat.FROM_HTML_MODE_COMPACT)
                widget.id == 2 && widget.type == WidgetType.TEXT && widget.content.isNotEmpty() -> {
                    message.text = HtmlCompat.fromHtml(widget.content, HtmlCompat.FROM_HTML_MODE_COMPACT)
                    message.visibility = View.VISIBLE
                }
                widget.id == 3 && widget.type == WidgetType.BUTTON && widget.content.isNotEmpty() -> {
                    ctaButton.text = HtmlCompat.fromHtml(widget.content, HtmlCompat.FROM_HTML_MODE_COMPACT)
                    ctaButton.visibility = View.VISIBLE
                    ctaButton.setOnClickListener {
                        unClickedIndicator.visibility = View.GONE
                        ActionHandler(sdkInstance).handleWidgetClick(activity, widget.id, card, widget.id)
                    }
                }
            }
        }
        if (card.isPinned && position == 0) pinIndicator.visibility = View.VISIBLE
        if (!card.campaignState.isClicked) unClickedIndicator.visibility = View.VISIBLE
        view.setOnClickListener {
            unClickedIndicator.visibility = View.GONE
            ActionHandler(sdkInstance).handleCardClick(activity, content.id, card)
        }
        content.style?.backgroundColor?.takeIf { it.isNotEmpty() }?.let { view.setBackgroundColor(Color.parseColor(it)) }
        view.setOnLongClickListener {
            android.app.AlertDialog.Builder(activity)
                .setItems(arrayOf(activity.getString(R.string.delete_card))) { _, _ -> cardListAdapter.removeCard(position, card) }
                .create().show()
            true
        }
        time.text = formatTime(sdkInstance, card.updatedTime * 1000)
    }
}
