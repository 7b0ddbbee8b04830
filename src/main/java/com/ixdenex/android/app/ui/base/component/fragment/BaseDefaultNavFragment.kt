package com.ixdenex.android.app.ui.base.component.fragment

import navigation.Navigator
import state.StateDelegator

/**
 * An abstract fragment that has Navigator and StateDelegator implemented.
 * Has no activity event subscription.
 */
abstract class BaseDefaultNavFragment : BaseNavFragment(), StateDelegator {
    override fun shouldSubscribeActivityEvents(): Boolean = false
    /**
     * Each call builds a new Navigator.
     */
    override fun createNavigator(): Navigator = Navigator()
    /**
     * This fragment serves as its own delegator.
     */
    override fun getStateDelegator(): StateDelegator = this
}
