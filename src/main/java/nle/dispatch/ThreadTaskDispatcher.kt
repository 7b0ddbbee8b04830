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
                // The task runs while the lock is held, so queued tasks run one at a time, oldest
                // first.
                synchronized(lock) {
                    if (shutdownRequested) {
                        Log.d("NLEMediaJ", "consumer: isShutdown")
                        return@thread
                    }

                    while (queue.isEmpty()) {
                        lock.wait()
                    }
                    val task = queue.removeAt(0)
                    Log.d("NLEMediaJ", "consumer: ${task.type} ${task.name}")
                    task.runnable.run()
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

    // Runs the task directly on the calling thread.
    override fun dispatch(task: NleTask) {
        task.runnable.run()
    }
}
