/*
 * Launches the request with zero enter and exit animations, so the screen change shows no
 * transition.
 */
package com.ixdenex.android.deeplink

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat

fun <T> ActivityResultLauncher<T>.launch(context: Context, input: T) {
    launch(
        input,
        ActivityOptionsCompat.makeCustomAnimation(context, 0, 0)
    )
}
