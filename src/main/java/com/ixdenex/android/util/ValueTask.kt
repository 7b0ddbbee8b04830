package com.ixdenex.android.util

/** A task that carries the value it works on. */
abstract class ValueTask<T>(private val value: T) : Runnable {
    fun value(): T = value
}
