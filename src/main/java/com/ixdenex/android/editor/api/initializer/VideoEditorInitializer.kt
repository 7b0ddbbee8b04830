/*
 * Runs during androidx.startup app initialization: create calls initialize, which gets the
 * SessionProvider Hilt entry point from the application and calls init on its session. It declares
 * no other initializers as dependencies.
 */
package com.ixdenex.android.editor.api.initializer

import android.content.Context
import androidx.startup.Initializer
import dagger.hilt.android.EntryPointAccessors
import template.provider.SessionProvider

class VideoEditorInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        initialize(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    fun initialize(context: Context) {
        EntryPointAccessors.fromApplication(context, SessionProvider::class.java).session.init()
    }
}
