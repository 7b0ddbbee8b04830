package com.ixdenex.android.mvvm

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance

/**
 * App-wide event bus: post an event from anywhere, listen for one event type as a Flow.
 * Only listeners collecting at the time of a post receive it.
 */
object GlobalEventBus {
    private val events = MutableSharedFlow<Any>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    @JvmStatic
    fun post(event: Any) {
        events.tryEmit(event)
    }

    @JvmStatic
    fun broadcast(event: Any) = post(event)

    @JvmStatic
    fun <T : Any> listen(type: Class<T>): Flow<T> = events.filterIsInstance(type.kotlin)

    @JvmStatic
    fun <T : Any> subscribe(type: Class<T>): Flow<T> = listen(type)

    inline fun <reified T : Any> listen(): Flow<T> = listen(T::class.java)

    inline fun <reified T : Any> observe(): Flow<T> = listen(T::class.java)
}
