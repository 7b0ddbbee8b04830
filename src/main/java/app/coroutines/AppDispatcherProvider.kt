/*
 * Maps DispatcherProvider onto the standard kotlinx dispatchers in one shared object: Main for
 * main-thread work, IO for blocking calls, Default for CPU-bound work.
 */
package app.coroutines

import dispatchers.DispatcherProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object AppDispatcherProvider: DispatcherProvider {
    override fun main(): CoroutineDispatcher {
        return Dispatchers.Main
    }

    override fun io(): CoroutineDispatcher {
        return Dispatchers.IO
    }

    override fun defaultDispatcher(): CoroutineDispatcher {
        return Dispatchers.Default
    }
}
