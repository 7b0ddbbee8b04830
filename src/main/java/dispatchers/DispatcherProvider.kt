package dispatchers

import app.coroutines.AppDispatcherProvider
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Hands out the coroutine dispatchers, so code can be given another implementation (tests).
 * main/io/defaultDispatcher are the ones to implement; the rest are the other names callers use
 * for the same three dispatchers.
 */
interface DispatcherProvider {
    fun main(): CoroutineDispatcher

    fun io(): CoroutineDispatcher

    fun defaultDispatcher(): CoroutineDispatcher

    fun default(): CoroutineDispatcher = defaultDispatcher()

    fun background(): CoroutineDispatcher = defaultDispatcher()

    fun computation(): CoroutineDispatcher = defaultDispatcher()

    val main: CoroutineDispatcher get() = main()

    val io: CoroutineDispatcher get() = io()

    val computation: CoroutineDispatcher get() = computation()

    /** The shared instance: DispatcherProvider.Default (asks AppDispatcherProvider on each call: a delegate
     *  field read while AppDispatcherProvider is still initialising would stay null). */
    companion object Default : DispatcherProvider {
        override fun main(): CoroutineDispatcher = AppDispatcherProvider.main()

        override fun io(): CoroutineDispatcher = AppDispatcherProvider.io()

        override fun defaultDispatcher(): CoroutineDispatcher = AppDispatcherProvider.defaultDispatcher()
    }
}
