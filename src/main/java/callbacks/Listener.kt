/*
 * Callback contract that hands each single event to one observer.
 */
package callbacks

import events.Event

interface Listener {
    fun onEvent(event: Event)
}
