/*
 * Reports whether a value is a boxed Int, Long, Float, Double or Boolean.
 */
package com.ixdenex.android.app.data.util

fun Any.isBoxedPrimitive() : Boolean {
    return this is Int || this is Long || this is Float || this is Double || this is Boolean
}
