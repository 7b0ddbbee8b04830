// Stand-in for MoEngage cards-ui internals (moe-android-sdk cards-ui is not served): called members only — the
// update notifier the cards screens register with, and the category list they show.
package com.moengage.cards.ui.internal

import android.content.Context
import com.moengage.cards.core.MoECardHelper
import com.moengage.cards.core.listener.CardSyncListener
import com.moengage.core.internal.model.SdkInstance
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps one "new cards available" callback per app id; a cards sync that reports updates calls the
 * callback of the synced account's app id.
 */
object NewUpdateHandler {
    private val callbacks = ConcurrentHashMap<String, () -> Unit>()

    private val listener = CardSyncListener { result ->
        if (result != null && result.hasUpdates) {
            callbacks[result.accountMeta.appId]?.invoke()
        }
    }

    fun getListener(): CardSyncListener = listener

    fun register(appId: String, onUpdateAvailable: () -> Unit) {
        callbacks[appId] = onUpdateAvailable
    }

    fun unregister(appId: String) {
        callbacks.remove(appId)
    }
}

/** The card categories of this instance, in the order the cards SDK gives them. */
fun Context.getCategoryNames(sdkInstance: SdkInstance): List<String> =
    MoECardHelper.getCardCategories(this, sdkInstance.instanceMeta.instanceId)
