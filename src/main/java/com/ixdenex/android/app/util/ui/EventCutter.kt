package com.ixdenex.android.app.util.ui

/**
 * Lets through one event per click interval and drops the repeats that arrive within it (double
 * taps on buttons that navigate or apply).
 */
interface EventCutter {

    fun cut(event: () -> Unit)

    companion object DEFAULT
}

fun EventCutter.DEFAULT.createEventCutter(clickIntervalInMillis: Long = 300L): EventCutter =
    TimedEventCutter(clickIntervalInMillis)

private class TimedEventCutter(private val clickIntervalInMillis: Long) : EventCutter {

    private var lastEventTimeMs: Long = 0L

    override fun cut(event: () -> Unit) {
        val now = System.currentTimeMillis()
        if (now - lastEventTimeMs >= clickIntervalInMillis) {
            event.invoke()
        }
        lastEventTimeMs = now
    }
}
