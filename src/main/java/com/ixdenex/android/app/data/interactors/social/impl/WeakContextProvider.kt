package com.ixdenex.android.app.data.interactors.social.impl

import android.content.Context
import java.lang.ref.WeakReference

/** A context that the holder does not keep alive. */
class WeakContextProvider(private val context: WeakReference<Context>) {
    fun get(): Context? = context.get()
}
