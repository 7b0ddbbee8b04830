/*
 * Base for tasks linked in a dependency graph, where each task records, under its own lock, the
 * tasks it waits on and the tasks that wait on it. dependOn links both directions. When a task
 * completes or errors, notifyDependents removes it from each dependent's waiting set and marks
 * that dependent failed on error. Once a dependent's waiting set is empty, it gets onError, goes
 * to its executor, or runs inline. TaskChain makes each added task wait on one start task and
 * makes a callback task wait on all of them.
 */
package app.task

import app.concurrent.LockHolder
import app.executor.TaskExecutor
import app.runnable.TaskRunnable
import app.thread.MainThreadPoster
import effect.util.isMainThread

/**
 * a task.
 */
abstract class Task2 : TaskRunnable {
    protected open var executor: TaskExecutor? = null

    /**
     * Set by notifyDependents when a dependency fails, and later passed to onError.
     */
    protected var exception: Exception? = null

    /**
     * Once any dependency fails, this stays true, so the task errors instead of running when its
     * last dependency clears.
     */
    private var failed: Boolean = false

    private val lock = LockHolder()

    private val dependents = HashSet<Task2>()

    /**
     * Tasks this one waits on. Other tasks edit this set inside notifyDependents while holding
     * this task's lock.
     */
    private val dependencies = HashSet<Task2>()

    fun addDependent(task: Task2?) {
        if (task === this) {
            return
        }
        lock.lock()
        try {
            // A null task throws NullPointerException, and finally still releases the lock.
            dependents.add(task!!)
        } finally {
            lock.unlock()
        }
    }

    fun removeDependent(task: Task2?) {
        if (task === this) {
            return
        }
        lock.lock()
        try {
            dependents.remove(task)
        } finally {
            lock.unlock()
        }
    }

    fun removeDependency(task: Task2) {
        if (task === this) {
            return
        }
        lock.lock()
        try {
            dependencies.remove(task)
        } finally {
            lock.unlock()
        }
        // The reverse link is removed after this task's lock is released, so only one task lock is
        // held at a time.
        task.removeDependent(this)
    }

    fun dependOn(task: Task2) {
        if (task === this) {
            return
        }
        lock.lock()
        try {
            dependencies.add(task)
        } finally {
            lock.unlock()
        }
        task.addDependent(this)
    }

    /**
     * 完成
     */
    open fun complete() {
        notifyDependents(null)
    }

    /**
     * 错误回调
     */
    protected open fun onError(e: Exception) {
        notifyDependents(e)
    }

    /**
     * 通知依赖的
     */
    fun notifyDependents(e: Exception?) {
        lock.lock()
        // Dependents are copied under the lock so that the scheduling and callbacks below run
        // without holding it. An empty set returns early, and finally still unlocks.
        var dts: Set<Task2> = HashSet()
        try {
            if (dependents.isEmpty()) {
                return
            }
            dts = dependents.toSet()
        } finally {
            lock.unlock()
        }
        for (task in dts) {
            val lock = task.lock
            var ready = false
            lock.lock()
            try {
                // A dependent with no remaining dependencies is skipped, so it is not triggered a
                // second time.
                if (task.dependencies.isEmpty()) {
                    continue
                }
                task.dependencies.remove(this)
                if (e != null) {
                    task.failed = true
                    task.exception = e
                }
                // Example: a task waiting on A and B becomes ready only when the second of them
                // notifies. If A failed first, failed stays true, so B's successful notify still
                // leads to onError with A's exception.
                ready = task.dependencies.isEmpty()
            } finally {
                lock.unlock()
            }

            if (ready) {
                if (task.failed) {
                    var e1 = task.exception
                    if (e1 == null) {
                        e1 = RuntimeException("unknown error")
                    }
                    task.onError(e1)
                    continue
                }
                // A dependent without an executor runs on the thread that called notifyDependents.
                val te = task.executor
                if (te != null) {
                    te.execute(task)
                    continue
                }
                task.run()
            }
        }
    }

    /**
     * 主线程
     */
    fun runOnMainThread(block: () -> Unit) {
        // Runs the block at once on the main thread and otherwise posts it through
        // MainThreadPoster.
        if (isMainThread()) {
            block()
        } else {
            MainThreadPoster.instance.post(BlockRunnable(block))
        }
    }

    private class BlockRunnable(
        private val block: () -> Unit
    ) : Runnable {
        override fun run() {
            block.invoke()
        }
    }

    class TaskChain(private val executor: TaskExecutor) {
        private var callbackTask = CallbackTask(executor)
        private var firstTask = ChannelLomotifsState(executor)
        private var lastTask: Task2 = firstTask

        fun then(t: Task2): TaskChain {
            // The chain's executor replaces the task's own executor. Tasks added with then wait
            // only on firstTask and not on each other, and callbackTask waits on every one of
            // them.
            t.executor = executor
            t.dependOn(firstTask)
            callbackTask.dependOn(t)
            lastTask = t
            return this
        }
    }
}
