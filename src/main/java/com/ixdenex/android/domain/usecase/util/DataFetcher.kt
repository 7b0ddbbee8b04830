/*
 * Fetches a value of type T by string key and passes it, possibly null, to a callback.
 */
package com.ixdenex.android.domain.usecase.util

interface DataFetcher<T> {
    interface DataCallback<T> {
        fun onData(data: T?)
    }

    fun fetch(key: String, callback: DataCallback<T?>)
}
