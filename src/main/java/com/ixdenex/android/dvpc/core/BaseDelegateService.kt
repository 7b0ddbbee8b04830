package com.ixdenex.android.dvpc.core

import android.app.Service

/**
 * A service that hands its work to a delegate: the delegate is made when the service is created
 * and told the service's callback, and lets go of it when the service is destroyed.
 */
abstract class BaseDelegateService<D : BaseDelegateService.Delegate<C>, C> : Service() {

    /** What a delegate of this service does with the service's callback. */
    interface Delegate<C> {
        fun setCallback(callback: C?)
    }

    private var serviceDelegate: D? = null

    abstract fun createDelegate(): D

    abstract fun getDelegateCallback(): C

    override fun onCreate() {
        super.onCreate()
        serviceDelegate = createDelegate().also { it.setCallback(getDelegateCallback()) }
    }

    override fun onDestroy() {
        serviceDelegate?.setCallback(null)
        super.onDestroy()
    }
}
