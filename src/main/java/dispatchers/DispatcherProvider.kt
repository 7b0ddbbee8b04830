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

    /** The shared instance: DispatcherProvider.Default. */
    companion object Default : DispatcherProvider by AppDispatcherProvider
}
