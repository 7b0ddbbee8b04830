package app.event2

import androidx.lifecycle.c0_2

/**
 * Wraps each item in a fresh OneTimeEvent so observers see it unhandled.
 */
fun <T> c0_2<OneTimeEvent<T>>.postEvent(item: T) {
    m(OneTimeEvent(item))
}
