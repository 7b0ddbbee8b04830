/*
 * Runs background work on one shared pool sized to the processor count, whose waiting queue hands
 * out the highest Priority first. Jobs passed to submit arrive through newTaskFor as
 * PriorityFuture wrappers, jobs passed to execute arrive as they are, and priorityOf reads the
 * priority from either form.
 */
package task

import com.ixdenex.android.util.thread.Priority
import java.util.concurrent.ExecutorService
import java.util.concurrent.FutureTask
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.RunnableFuture
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * One background pool (a thread per core) for Tasks. Waiting work is ordered by priority, highest
 * first; work that is not a Task waits as MEDIUM.
 */
class TaskManager private constructor() {

    /**
     * FutureTask hides the runnable it wraps, so the Task's priority is copied out once, when the
     * job is wrapped, and the queue can still order it.
     */
    private class PriorityFuture<T>(runnable: Runnable, value: T?) : FutureTask<T>(runnable, value) {
        val priority: Priority = (runnable as? Task)?.priority ?: Priority.MEDIUM
    }

    private val threads = Runtime.getRuntime().availableProcessors()

    /**
     * Core and maximum sizes are equal, so the pool never grows past one thread per core. The
     * priority queue is unbounded, so all waiting work queues there, and jobs of equal priority
     * come out in no set order.
     */
    val executor: ExecutorService = object : ThreadPoolExecutor(
        threads,
        threads,
        60L,
        TimeUnit.SECONDS,
        PriorityBlockingQueue(11, compareByDescending<Runnable> { priorityOf(it) })
    ) {
        override fun <T> newTaskFor(runnable: Runnable, value: T?): RunnableFuture<T> =
            PriorityFuture(runnable, value)
    }

    private fun priorityOf(runnable: Runnable): Priority = when (runnable) {
        is PriorityFuture<*> -> runnable.priority
        is Task -> runnable.priority
        else -> Priority.MEDIUM
    }

    companion object {
        val instance: TaskManager by lazy { TaskManager() }
    }
}
