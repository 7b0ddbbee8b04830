/*
 * Turns colour resources into colour ints through ContextCompat, with the Fragment and
 * plain-function forms all passing to the Context extension.
 */
package com.ixdenex.android.app.data.util

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** The colour value of a colour resource, for the context's theme. */
@ColorInt
fun Context.getColorCompat(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/**
 * requireContext throws while the fragment is not attached.
 */
@ColorInt
fun Fragment.getColorCompat(@ColorRes colorRes: Int): Int = requireContext().getColorCompat(colorRes)

/**
 * JvmName is needed because the extension already compiles to a static getColorCompat(Context,
 * int), so the two would clash on the JVM.
 */
@ColorInt
@JvmName("getColorCompatOf")
fun getColorCompat(context: Context, @ColorRes colorRes: Int): Int = context.getColorCompat(colorRes)

@ColorInt
@JvmName("getColorCompatOfFragment")
fun getColorCompat(fragment: Fragment, @ColorRes colorRes: Int): Int = fragment.getColorCompat(colorRes)
