/*
 * Screen state for a load: Success with data, Error with its throwable, or Loading with a refresh
 * flag.
 */
package com.ixdenex.android.app.util

sealed class UiResult<out R> {
    data class Success<out T>(val data: T) : UiResult<T>()
    data class Error(val exception: Throwable) : UiResult<Nothing>()
    data class Loading(val isRefreshing: Boolean = false) : UiResult<Nothing>()

    /**
     * Returns the Success, or null for Error and Loading.
     */
    fun asSuccess() = this as? Success<R>

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            is Loading -> "Loading"
        }
    }
}
