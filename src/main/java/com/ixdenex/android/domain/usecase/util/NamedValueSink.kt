/*
 * Receives a value of type T paired with a string name through put.
 */
package com.ixdenex.android.domain.usecase.util

interface NamedValueSink<T> {
    fun put(name: String, data: T)
}
