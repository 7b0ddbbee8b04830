// Stand-in for the MoEngage cards UI's entry point (moe-android-sdk cards-ui is not served): keeps the app's
// card click listener for the cards UI's click handling.
package com.moengage.cards.ui

import com.moengage.cards.ui.listener.ClickActionListener

class MoECardUi private constructor() {

    @Volatile
    var clickActionListener: ClickActionListener? = null
        private set

    /** The listener told of every card click from now on (replaces the earlier one). */
    fun setClickActionListener(listener: ClickActionListener) {
        clickActionListener = listener
    }

    companion object {
        @Volatile
        private var instance: MoECardUi? = null

        @JvmStatic
        fun getInstance(): MoECardUi =
            instance ?: synchronized(this) { instance ?: MoECardUi().also { instance = it } }
    }
}
