package com.ixdenex.android.app.util

import android.content.Context

/**
 * Scales this value by the display density of [context] (a value in dp becomes pixels).
 */
fun Float.toDisplayDensity(context: Context): Float = this * context.resources.displayMetrics.density
