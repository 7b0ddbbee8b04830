package nle.dispatch

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class ThreadTaskDispatcher : TaskDispatcher {
    private val queue = CopyOnWriteArrayList<NleTask>()
    private val lock = Object()
    /**
     * Volatile because shutdown() sets this flag outside the lock.
     */
    @Volatile
    private var shutdownRequested = false

    init {
        thread {
            while (true) {
                // Queued tasks run on this thread one at a time, oldest first. The lock is let go
                // while a task runs, so dispatch never waits for a running task.
                val task = synchronized(lock) {
                    if (shutdownRequested) {
                        Log.d("NLEMediaJ", "consumer: isShutdown")
                        return@thread
                    }

                    while (queue.isEmpty()) {
                        if (shutdownRequested) {
                            Log.d("NLEMediaJ", "consumer: isShutdown")
                            return@thread
                        }
                        lock.wait()
                    }
                    queue.removeAt(0)
                }
                Log.d("NLEMediaJ", "consumer: ${task.type} ${task.name}")
                // A failing task is logged and the next one still runs; callers no longer see the
                // error on their own thread.
                try {
                    task.runnable.run()
                } catch (e: Throwable) {
                    Log.e("NLEMediaJ", "consumer: ${task.name} failed", e)
                }
            }
        }
    }

    override fun execute(command: Runnable) {
        // Wraps the command using the default name and type.
        dispatch(NleTask(runnable = command))
    }

    protected fun finalize() {
        shutdown()
    }

    fun shutdown() {
        // Tasks still queued at shutdown are dropped, not run.
        Log.d("NLEMediaJ", "shutdown: task drop: ${queue.size}")
        shutdownRequested = true
        synchronized(lock) {
            lock.notifyAll()
        }
    }

    // Queues the task for the worker thread.
    override fun dispatch(task: NleTask) {
        synchronized(lock) {
            queue.add(task)
            lock.notifyAll()
        }
    }
}
