package sync

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/** The outcome of a wait: the value it got, or why it got none. */
sealed class WaitResult<out T> {
    data class Success<T>(val value: T) : WaitResult<T>()
    data class Failure(val error: Throwable) : WaitResult<Nothing>()
}

/** Lets one thread wait for the first result another thread completes it with. */
class Waiter<T> {
    private val latch = CountDownLatch(1)

    @Volatile
    private var result: WaitResult<T>? = null

    /** Only the first completion counts. */
    @Synchronized
    fun complete(result: WaitResult<T>) {
        if (this.result != null) return
        this.result = result
        latch.countDown()
    }

    /** The completed result, or a Failure with a TimeoutException when none came within timeoutMillis. */
    fun await(timeoutMillis: Long): WaitResult<T> {
        val done = try {
            latch.await(timeoutMillis, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
            return WaitResult.Failure(e)
        }
        return if (done) result!! else WaitResult.Failure(TimeoutException("no result within $timeoutMillis ms"))
    }
}
