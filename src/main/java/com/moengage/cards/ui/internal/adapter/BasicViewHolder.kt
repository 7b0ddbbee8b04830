/*
 * Binds one basic-template card into a reused list row. onBind first calls resetDefaultState to
 * hide every optional view, so nothing from the previous card stays visible. It then walks the
 * first container's widgets and fills the image, header, message and button slots that match.
 * After that it shows the pin and unclicked markers and wires the click, long-click and background
 * color. setUpImage gets its size from getImageViewDimensions, and setupCta gives the button its
 * own click handler.
 */
package com.moengage.cards.ui.internal.adapter

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.moengage.cards.core.model.enums.WidgetType
import com.ixdenex.android.R
import com.moengage.cards.ui.internal.ActionHandler
import com.moengage.cards.ui.internal.ImageLoader
import com.moengage.cards.ui.internal.formatTime
import com.moengage.cards.ui.widgets.MoEUnClickedIndicator
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.core.internal.model.Dimensions
import com.moengage.core.internal.model.SdkInstance
import com.moengage.cards.core.model.Card
import com.moengage.cards.core.model.Widget
import com.moengage.cards.ui.adapter.CardListAdapter
import com.moengage.cards.ui.adapter.CardViewHolder

@Keep
internal class BasicViewHolder(val view: View, private val sdkInstance: SdkInstance): CardViewHolder(view) {

    private val image = view.findViewById<ImageView>(R.id.imageView)
    private val header: TextView = view.findViewById(R.id.header)
    private val unClickedIndicator = view.findViewById<MoEUnClickedIndicator>(R.id.unClickedIndicator)
    private val message = view.findViewById<TextView>(R.id.message)
    private val time: TextView = view.findViewById(R.id.time)
    private val ctaButton = view.findViewById<Button>(R.id.ctaButton)
    private val pinIndicator = view.findViewById<ImageView>(R.id.pin)
    internal val tag = "CardsUI_1.2.1_BasicViewHolder"

    /**
     * Sizes the card image as a square from the screen width minus 16dp of margin. A portrait
     * phone gets one sixth of that width, and landscape or a tablet gets one tenth. For example,
     * 1080px at density 3 gives 1080 - 48 = 1032, so the square is 172px in portrait and 103px
     * otherwise, using integer division.
     */
    private fun getImageViewDimensions(context: Context): Dimensions  {
        val deviceDimensions = CoreUtils.deviceDimensions(context)
        var deviceWidth = deviceDimensions.width
        // Width minus 8dp on each side
        deviceWidth -= CoreUtils.dpToPx(context, 8.0) * 2
        sdkInstance.logger.log(message = { "$tag getImageViewDimensions() : Device Dimension: $deviceDimensions" })
        return if(!CoreUtils.isLandscape(context) && !CoreUtils.isTablet(context)) {
            sdkInstance.logger.log(message = {"$tag getImageViewDimensions() : Device is in portrait mode."})
            Dimensions(deviceWidth / 6, deviceWidth / 6).also {
                sdkInstance.logger.log(message = {"$tag getImageViewDimensions() : ImageView Dimension: $it"})
            }
        } else {
            sdkInstance.logger.log(message = {"$tag getImageViewDimensions() : Device is either in landscape mode or it is a tablet."})
            Dimensions(deviceWidth / 10, deviceWidth / 10).also {
                sdkInstance.logger.log(message = {"$tag getImageViewDimensions() : ImageView Demension: $it"})
            }
        }
    }

    /**
     * Returns a recycled row to its hidden state, so only widgets present in the newly bound card
     * become visible again.
     */
    private fun resetDefaultState(context: Context) {
        image.visibility = View.GONE
        message.visibility = View.GONE
        unClickedIndicator.visibility = View.GONE
        ctaButton.visibility = View.GONE
        pinIndicator.visibility = View.GONE
        view.setBackgroundColor(context.resources.getColor(R.color.card_background))
    }

    private fun setUpImage(activity: Activity, widget: Widget) {
        val imageDimensions = getImageViewDimensions(activity)
        // An empty image URL leaves the view hidden, as resetDefaultState left it.
        if(widget.content.isEmpty()) {
            return
        }
        image.layoutParams.height = imageDimensions.height
        image.layoutParams.width = imageDimensions.width
        image.visibility = View.VISIBLE
        // A configured placeholder of -1 or lower counts as unset, so the bundled drawable is used
        // instead.
        val placeholderResId = if(sdkInstance.initConfig.cards.cardPlaceHolderImage > -1)
            sdkInstance.initConfig.cards.cardPlaceHolderImage
        else
            R.drawable.card_image_placeholder

        // GIF content is loaded as an animation only when CoreUtils also reports the device can
        // show GIFs; otherwise it is loaded as a static, center-cropped image.
        if (CoreUtils.isGif(widget.content) && CoreUtils.canShowGif()) {
            Glide.with(activity).asGif().load(widget.content)
                .placeholder(placeholderResId).into(image)
        } else {
            Glide.with(activity).load(widget.content).centerCrop().placeholder(placeholderResId)
                .into(image)
        }
    }

    private fun setupCta(
        widget: Widget,
        activity: Activity, card: Card
    ) {
        if (widget.content.isEmpty()) {
            sdkInstance.logger.log(message = { "$tag setupCta() : Widget text missing will not show widget." })
            return
        }
        ctaButton.text = HtmlCompat.fromHtml(widget.content, 63)
        ctaButton.visibility = View.VISIBLE
        // Tapping the button hides the unclicked marker right away, before the action handler
        // runs.
        ctaButton.setOnClickListener {
            unClickedIndicator.visibility = View.GONE
            ActionHandler(sdkInstance).handleWidgetClick(activity, widget.id, card, widget.id)
        }

    }


    internal fun onBind(
        activity: Activity,
        card: Card,
        imageLoader: ImageLoader,
        position: Int,
        cardListAdapter: CardListAdapter
    ) {
        val context = activity.applicationContext
        resetDefaultState(context)
        val contents = card.template.containers
        // Requires at least one container. An empty list throws here, and
        // DefaultCardAdapter.onBindViewHolder catches and logs it, leaving the row unbound.
        val content = contents[0]
        // Widget slots by order: 0 image, 1 header, 2 message, 3 button
        content.widgets.forEach { widget ->
            sdkInstance.logger.log(message = { "$tag onBind() : Widget: $widget" })
            // A widget fills a slot only when both its id and its type match; any other pairing is
            // ignored.
            if (widget.id == 0 && widget.type == WidgetType.IMAGE) {
                setUpImage(activity, widget)
            }
            else
            if (widget.id == 1 && widget.type == WidgetType.TEXT) {
                header.text = HtmlCompat.fromHtml(widget.content, 63)

            } else if (widget.id == 2 && widget.type == WidgetType.TEXT) {
                if (widget.content.isEmpty()) {
                    sdkInstance.logger.log(1, message = {"$tag onBind() : Widget text missing will not show widget."})
                    // Skips only this widget; the remaining widgets are still processed.
                    return@forEach
                }
                message.text = HtmlCompat.fromHtml(widget.content, 63)
                message.visibility = View.VISIBLE
            } else if(widget.id == 3 && widget.type == WidgetType.BUTTON) {
                setupCta(widget, activity, card)
            }
        }

        // The pin marker appears only on the first row, even when later cards are also pinned.
        if (card.isPinned && position == 0) {
            pinIndicator.visibility = View.VISIBLE
        }
        if (!card.campaignState.isClicked) {
            unClickedIndicator.visibility = View.VISIBLE
        }
        // Card clicks report the first container's id, the same container whose widgets were bound
        // above.
        view.setOnClickListener {
            unClickedIndicator.visibility = View.GONE
            ActionHandler(instance = sdkInstance).handleCardClick(activity, content.id, card)
        }
        // A null or empty color keeps the default background from resetDefaultState. A string
        // Color.parseColor cannot read throws, and the adapter's catch logs it.
        val bgColor = content.style?.backgroundColor
        if(bgColor != null && bgColor.isNotEmpty())
            view.setBackgroundColor(Color.parseColor(bgColor))

        // A long press opens a one-item dialog. Choosing the item asks the list adapter to remove
        // this card at the position captured when the row was bound.
        view.setOnLongClickListener {
            sdkInstance.logger.log(message = { "$tag onBind() : Long click callback" })
            val builder = AlertDialog.Builder(activity)
            builder.setItems(arrayOf(activity.applicationContext.getString(R.string.delete_card))
            ) { _, _ ->
                cardListAdapter.removeCard(position, card)
            }
            val dialog = builder.create()
            dialog.show()
            true
        }

        // updatedTime is multiplied by 1000 to give milliseconds before formatting.
        time.text = formatTime(sdkInstance, card.updatedTime * 1000)
    }
}
