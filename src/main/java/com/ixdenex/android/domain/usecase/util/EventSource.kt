/*
 * Delivers events as a name and data pair, both nullable, to listeners added with addListener.
 */
package com.ixdenex.android.domain.usecase.util

interface EventSource {
    interface EventListener {
        fun onEvent(event: String?, data: String?)
    }

    fun addListener(listener: EventListener)
}
