package app.coroutines

import com.ixdenex.android.coroutines.DispatcherProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * A single shared instance hands out the dispatchers. Code that takes a DispatcherProvider can be
 * given another implementation instead.
 */
object AppDispatcherProvider: DispatcherProvider {
    override fun main(): CoroutineDispatcher {
        return Dispatchers.c()
    }

    override fun io(): CoroutineDispatcher {
        return Dispatchers.a()
    }

    override fun defaultDispatcher(): CoroutineDispatcher {
        return Dispatchers.b()
    }
}
