package com.ixdenex.android.initializer

import android.content.Context
import di.ServiceLocator
import provider.Provider
import s2.a_2
import template.provider.SessionProvider

class SDKInitializer : a_2<Unit> {
    /**
     * The returned list is empty.
     */
    override fun a(): List<Class<out a_2<*>>> = emptyList()

    override fun b(context: Context) {
        initSdks(context)
    }

    fun initSdks(context: Context) {
        // The order matters here, because session.init() runs only after the provider instance's
        // init().
        val session = ServiceLocator.get(context, SessionProvider::class.java).session
        ServiceLocator.get(context, Provider::class.java).getInstance().init()
        session.init()
    }
}
