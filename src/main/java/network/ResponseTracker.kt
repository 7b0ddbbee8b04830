package network

import java.util.concurrent.atomic.AtomicLong

/**
 * Counts the API responses that came back with a successful (2xx) status. Callers report each one
 * before they look at the body, so a 2xx with a missing body is still counted.
 */
object ResponseTracker {
    private val count = AtomicLong()

    @Volatile
    var lastSuccessfulResponseAt: Long = 0L
        private set

    /** Successful responses seen since the process started. */
    val successfulResponseCount: Long
        get() = count.get()

    @JvmStatic
    fun onSuccessfulResponse() {
        count.incrementAndGet()
        lastSuccessfulResponseAt = System.currentTimeMillis()
    }
}
