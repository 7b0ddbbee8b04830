package com.ixdenex.android.app.util

import android.content.Context

/** dp to whole pixels, rounded as DimensionUtils.dpToPx does. */
fun Context.dpToPx(dp: Float): Int = DimensionUtils.dpToPx(this, dp)
