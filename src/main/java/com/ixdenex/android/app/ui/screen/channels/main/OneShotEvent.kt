package com.ixdenex.android.app.ui.screen.channels.main

class OneShotEvent(val forceRefresh: Boolean = false) {

    /**
     * Consumption is tracked per tag, so each observer tag handles the same event once.
     */
    private var consumedTags: MutableMap<String, Boolean> = mutableMapOf()
    private fun isConsumed(tag: String): Boolean {
        return consumedTags.getOrDefault(tag, false)
    }

    // Returns null if this tag already consumed the event, otherwise marks it consumed
    fun consume(tag: String) = if (isConsumed(tag)) {
        null
    } else {
        consumedTags[tag] = true
    }

}
