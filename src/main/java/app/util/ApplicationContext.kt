package app.util

import android.content.Context
import gamify.GamifyManager
import com.ixdenex.android.Ixdenex

/**
 * Throws ClassCastException unless the application context is a Ixdenex instance.
 */
fun Context.application() : Ixdenex {
    return applicationContext as Ixdenex
}

fun Context.gamify() : GamifyManager {
    return application().gamify
}
