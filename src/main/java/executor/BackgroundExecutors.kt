package executor

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Shared thread pools for work off the main thread. The light-weight pool has one thread per CPU
 * core; idle threads end after 30 seconds.
 */
class BackgroundExecutors private constructor() {

    private val lightWeightBackgroundTasks: ThreadPoolExecutor = ThreadPoolExecutor(
        CORES,
        CORES,
        KEEP_ALIVE_SECONDS,
        TimeUnit.SECONDS,
        LinkedBlockingQueue()
    ).apply { allowCoreThreadTimeOut(true) }

    fun forLightWeightBackgroundTasks(): ThreadPoolExecutor = lightWeightBackgroundTasks

    companion object {
        private val CORES = Runtime.getRuntime().availableProcessors().coerceAtLeast(1)
        private const val KEEP_ALIVE_SECONDS = 30L

        private val sharedInstance by lazy { BackgroundExecutors() }

        @JvmStatic
        fun getInstance(): BackgroundExecutors = sharedInstance
    }
}
