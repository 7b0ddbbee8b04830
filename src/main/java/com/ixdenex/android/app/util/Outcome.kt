/*
 * Sealed result that holds a value in Success or nothing in Empty.
 */
package com.ixdenex.android.app.util

sealed class Outcome<out T> {
    class Empty<T> : Outcome<T>()
    data class Success<T>(val result: T) : Outcome<T>()
}
