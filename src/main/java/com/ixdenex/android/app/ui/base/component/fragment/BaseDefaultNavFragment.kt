package com.ixdenex.android.app.ui.base.component.fragment

import app.mvp.BaseView
import app.mvp.WeakRefViewPresenter
import navigation.Navigator
import state.StateDelegator

/**
 * An abstract fragment that has Navigator and StateDelegator implemented.
 * Has no activity event subscription.
 */
abstract class BaseDefaultNavFragment<T : WeakRefViewPresenter<V>, V : BaseView> : BaseNavFragment<T, V>(), StateDelegator {
    fun shouldSubscribeActivityEvents(): Boolean = false
    /**
     * The fragment is its presenter's Navigator (its NavController and activity).
     */
    fun createNavigator(): Navigator = this
    /**
     * This fragment serves as its own delegator.
     */
    override fun getStateDelegator(): StateDelegator = this
}
