// Stand-in for MoEngage core SDK's task executor (moe-android-sdk is not served): runs tasks on one background thread; an async task with the tag of one already queued is dropped.
package com.moengage.core.internal.executor

import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class Task(val tag: String, val isAsync: Boolean, val runnable: Runnable)

class TaskManager {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "MoEngageTaskManager").apply { isDaemon = true }
    }
    private val runningTags: MutableSet<String> = Collections.synchronizedSet(HashSet())

    /** Runs the task at once on the background thread; false if one with its tag is still pending. */
    fun executeTask(task: Task): Boolean = submit(task)

    /** Queues the task behind the others; false if one with its tag is still pending. */
    fun enqueueTask(task: Task): Boolean = submit(task)

    fun executeRunnable(runnable: Runnable) {
        executor.execute(runnable)
    }

    private fun submit(task: Task): Boolean {
        if (task.isAsync && !runningTags.add(task.tag)) return false
        executor.execute {
            try {
                task.runnable.run()
            } finally {
                if (task.isAsync) runningTags.remove(task.tag)
            }
        }
        return true
    }
}
