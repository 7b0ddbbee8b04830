package com.ixdenex.android.app.data.util

import android.content.Context
import androidx.annotation.StringRes

/** The same toast as Context.showToast, for callers that pass the context in. */
fun showToast(context: Context, message: String) = context.showToast(message)

fun showToast(context: Context, @StringRes messageRes: Int) = context.showToast(context.getString(messageRes))
