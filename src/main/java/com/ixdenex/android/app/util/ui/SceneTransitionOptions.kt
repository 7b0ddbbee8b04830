package com.ixdenex.android.app.util.ui

import android.content.Context
import androidx.core.app.ActivityOptionsCompat

/**
 * Launch options with the scene transition animation of this context's activity; plain options
 * when the context has no activity.
 */
fun Context.getSceneTransitionOptions(): ActivityOptionsCompat =
    getActivity()?.let { ActivityOptionsCompat.makeSceneTransitionAnimation(it) }
        ?: ActivityOptionsCompat.makeBasic()
