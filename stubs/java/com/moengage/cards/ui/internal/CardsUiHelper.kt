// Stand-in for MoEngage cards-ui internals (moe-android-sdk cards-ui is not served): called members only — the
// per-instance UI state, the cards source of a category screen, the click handler, the image loader and the
// card time format.
package com.moengage.cards.ui.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.moengage.cards.core.MoECardHelper
import com.moengage.cards.core.listener.CardSyncListener
import com.moengage.cards.core.model.Card
import com.moengage.cards.core.model.CardData
import com.moengage.cards.core.model.ClickData
import com.moengage.cards.core.model.action.NavigationAction
import com.moengage.cards.ui.MoECardUi
import com.moengage.cards.ui.adapter.CardAdapter
import com.moengage.core.internal.model.SdkInstance
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/** The app's cards-UI settings of one instance: a CardAdapter of its own, if it set one. */
class CardsUiInstanceState {
    @Volatile
    var cardAdapter: CardAdapter? = null
}

object CardsUiHelper {
    private val states = ConcurrentHashMap<String, CardsUiInstanceState>()

    fun forInstance(sdkInstance: SdkInstance): CardsUiInstanceState =
        states.getOrPut(sdkInstance.instanceMeta.instanceId) { CardsUiInstanceState() }

    fun createRepository(context: Context, sdkInstance: SdkInstance): CardsUiRepository =
        CardsUiRepository(context.applicationContext, sdkInstance)
}

/** Where a category screen gets its cards from: the cards SDK of this instance. */
class CardsUiRepository(private val context: Context, private val sdkInstance: SdkInstance) {
    private val appId: String
        get() = sdkInstance.instanceMeta.instanceId

    /** The valid cards of the category; null when the instance is unknown. */
    fun getCards(category: String): CardData? = MoECardHelper.getCardForCategory(context, category, appId)

    /** Syncs the cards with the server; the listener gets the result (null when the instance is unknown). */
    fun refreshCards(listener: CardSyncListener) = MoECardHelper.refreshCards(context, appId, listener)
}

/** Card images are loaded with Glide by the view holders; this keeps the instance they log to. */
class ImageLoader(val sdkInstance: SdkInstance)

/**
 * A click on a card or on one of its widgets: tracked with the cards SDK, then handed to the app's
 * ClickActionListener; when that does not take it, the action's link (if any) is opened.
 */
class ActionHandler(private val instance: SdkInstance) {

    fun handleCardClick(activity: Activity, containerId: Int, card: Card) {
        handleClick(activity, card, -1, actionOf(card, containerId, null))
    }

    fun handleWidgetClick(activity: Activity, widgetId: Int, card: Card, order: Int) {
        handleClick(activity, card, widgetId, actionOf(card, null, order))
    }

    private fun handleClick(activity: Activity, card: Card, widgetId: Int, action: NavigationAction) {
        MoECardHelper.trackCardClicked(activity.applicationContext, card, widgetId)
        val listener = MoECardUi.getInstance().clickActionListener
        val handled = listener?.onClick(ClickData(instance.instanceMeta.accountMeta, card, action)) ?: false
        if (handled || action.value.isBlank()) return
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.value)))
        } catch (e: Exception) {
            instance.logger.log(1, e) { "CardsUI_ActionHandler handleClick() : cannot open ${action.value}" }
        }
    }

    /**
     * The "action" of the clicked widget (by its id) or container (by its id) in the card's template data:
     * "type", "value" and "kv_pairs"; none gives an empty action.
     */
    private fun actionOf(card: Card, containerId: Int?, widgetId: Int?): NavigationAction {
        val containers = card.payload.optJSONObject("template_data")?.optJSONArray("containers")
        var found: JSONObject? = null
        for (index in 0 until (containers?.length() ?: 0)) {
            val container = containers!!.optJSONObject(index) ?: continue
            if (containerId != null && container.optInt("id", index) == containerId) {
                found = container.optJSONObject("action")
            }
            val widgets = container.optJSONArray("widgets")
            for (widgetIndex in 0 until (widgets?.length() ?: 0)) {
                val widget = widgets!!.optJSONObject(widgetIndex) ?: continue
                if (widgetId != null && widget.optInt("id", widgetIndex) == widgetId) {
                    found = widget.optJSONObject("action")
                }
            }
            if (found != null) break
        }
        val pairs = found?.optJSONObject("kv_pairs")
        return NavigationAction(
            found?.optString("type").orEmpty(),
            found?.optString("value").orEmpty(),
            pairs?.keys()?.asSequence()?.associateWith { pairs.opt(it) } ?: emptyMap()
        )
    }
}

/** A card's time (millis) as the cards UI shows it, e.g. "Mar 05, 04:30 PM". */
fun formatTime(sdkInstance: SdkInstance, timeMillis: Long): String =
    SimpleDateFormat("MMM dd, hh:mm a", Locale.getDefault()).format(Date(timeMillis))
