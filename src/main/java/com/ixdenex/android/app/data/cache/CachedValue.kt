package com.ixdenex.android.app.data.cache

/**
 * A setting-like value worked out on each read by load(). The constructor's default is what
 * load() gives when a subclass does not override it.
 */
abstract class CachedValue<T>(private val default: () -> T) {
    open fun load(): T = default()

    fun value(): T = load()
}
