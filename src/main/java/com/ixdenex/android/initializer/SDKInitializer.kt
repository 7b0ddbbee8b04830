/*
 * Runs at app startup through androidx.startup with no prerequisite initializers, taking the
 * session and provider from the service locator and initializing the provider's instance before
 * the session.
 */
package com.ixdenex.android.initializer

import android.content.Context
import app.service2.ServiceLocator
import provider.Provider
import androidx.startup.Initializer
import template.provider.SessionProvider

class SDKInitializer : Initializer<Unit> {
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    override fun create(context: Context) {
        initSdks(context)
    }

    fun initSdks(context: Context) {
        val session = ServiceLocator.get(context, SessionProvider::class.java).session
        ServiceLocator.get(context, Provider::class.java).getInstance().init()
        session.init()
    }
}
