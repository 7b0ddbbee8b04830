/*
 * Runs the callback only for unconsumed events, and one observer consuming an event hides it from
 * the rest.
 */
package app.event2

import androidx.lifecycle.Observer

class OneTimeEventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<OneTimeEvent<T>> {
    override fun onChanged(event: OneTimeEvent<T>) {
        event?.getContentIfNotHandled()?.run {
            onEventUnhandledContent(this)
        }
    }
}
