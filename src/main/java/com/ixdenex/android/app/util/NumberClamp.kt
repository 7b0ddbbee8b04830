package com.ixdenex.android.app.util

/** [value] held within [min]..[max] (the number of timeline frames a clip gets, for one). */
fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

@JvmName("clampReceiver")
fun Int.clamp(min: Int, max: Int): Int = coerceIn(min, max)
