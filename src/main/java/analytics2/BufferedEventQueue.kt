/*
 * Holds up to 512 analytics events until a listener is attached. setListener swaps the listener
 * under the lock, drains every pending event, and then delivers them outside the lock.
 */
package analytics2

import java.util.concurrent.ArrayBlockingQueue

internal class BufferedEventQueue: EventQueue {

    private var listener: ((AnalyticsEvent) -> Unit)? = null
    private val lock = Any()
    private val pendingEvents: ArrayBlockingQueue<AnalyticsEvent> = ArrayBlockingQueue(512)

    override fun setListener(listener: ((AnalyticsEvent) -> Unit)?) {
        val pending = synchronized(lock){
            this.listener = listener
            val pending = mutableListOf<AnalyticsEvent>()
            pendingEvents.drainTo(pending)
            pending
        }
        // The parameter is used rather than the field, and a null listener means the drained
        // events are discarded.
        pending.forEach{event-> listener?.invoke(event)}
    }
}
