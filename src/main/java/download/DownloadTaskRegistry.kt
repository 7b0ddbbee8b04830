/*
 * Runs at most one DownloadTask per downloadKey at a time and shares its result with later callers
 * of the same key. The first task for a key registers an empty listener list and runs, with its
 * own listener wrapped in ChainedListener. Later tasks for that key only add their listener to the
 * list. ChainedListener calls the running task's listener first and then hands the event to the
 * registry, which fans it out to the joined listeners. Success or failure removes the key, so the
 * next execute for it starts a new download.
 */
package download

import java.util.HashMap as ListenerMap
import app.concurrent.LockHolder
import app.executor.TaskExecutor

object DownloadTaskRegistry {

    /**
     * Holds only the joined listeners; the running task's own listener is reached through
     * ChainedListener and is never in this list.
     */
    private val listenersByKey = ListenerMap<String, ArrayList<DownloadListener>>()
    private val lock = LockHolder()

    fun execute(task: DownloadTask) {
        execute(task, null)
    }

    /**
     * With a null executor the task runs on the calling thread, so this call blocks until the
     * download ends.
     */
    fun execute(task: DownloadTask, executor: TaskExecutor?) {
        var isNew = false
        lock.lock()
        try {
            val listener = task.listener
            val listeners = listenersByKey.getOrPut(task.downloadKey) {
                isNew = true
                ArrayList()
            }
            // a later task for a key already running only joins its listeners
            if (!isNew) {
                listeners.add(listener)
                return
            }
            // The wrapping happens before the task runs because run reads this.listener when it
            // builds its progress references.
            task.listener = ChainedListener(listener, task)
        } finally {
            lock.unlock()
        }
        if (executor == null) {
            task.run()
        } else {
            executor.execute(task)
        }
    }

    class ChainedListener(
        private val listener: DownloadListener,
        private val task: DownloadTask,
    ) : DownloadListener {

        override fun onSuccess() {
            listener.onSuccess()
            onFinish(task.downloadKey)
        }

        override fun onProgress(p: Int, total: Long) {
            listener.onProgress(p, total)
            onProgress(task.downloadKey, p, total)
        }

        override fun onFail(e: Exception) {
            listener.onFail(e)
            onError(task.downloadKey, e)
        }
    }

    /**
     * Removes the entry under the lock, then notifies outside it. For example, if task A for key
     * "k" is running and task B for "k" joins, A's listener succeeds first and then B's listener
     * does.
     */
    fun onFinish(key: String) {
        lock.lock()
        val listeners = try {
            listenersByKey.remove(key)
        } finally {
            lock.unlock()
        } ?: return
        for (listener in listeners) {
            listener.onSuccess()
        }
    }

    fun onProgress(key: String, p: Int, total: Long) {
        lock.lock()
        val listeners = try {
            // Copies the list under the lock so that listeners joining during the fan-out cannot
            // change the list being iterated.
            listenersByKey[key]?.toList()
        } finally {
            lock.unlock()
        } ?: return
        for (listener in listeners) {
            listener.onProgress(p, total)
        }
    }

    fun onError(key: String, error: Exception) {
        lock.lock()
        val listeners = try {
            listenersByKey.remove(key)
        } finally {
            lock.unlock()
        } ?: return
        for (listener in listeners) {
            listener.onFail(error)
        }
    }
}
