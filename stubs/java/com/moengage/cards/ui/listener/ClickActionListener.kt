// Stand-in for the MoEngage cards UI's click listener (moe-android-sdk cards-ui is not served).
package com.moengage.cards.ui.listener

import com.moengage.cards.core.model.ClickData

/** Told of a card click before the cards UI acts on it; true = the app handled it, false = the UI goes on. */
fun interface ClickActionListener {
    fun onClick(clickData: ClickData): Boolean
}
