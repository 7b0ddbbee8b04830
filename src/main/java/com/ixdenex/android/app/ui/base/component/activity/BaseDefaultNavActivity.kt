/*
 * A navigation activity base for screens with no presenter logic: it supplies an
 * EmptyNavigationPresenter and acts as its own BaseService.
 */
package com.ixdenex.android.app.ui.base.component.activity

import ui.navigation.EmptyNavigationPresenter
import app.service.BaseService

abstract class BaseDefaultNavActivity : BaseNavActivity<EmptyNavigationPresenter, BaseService>(),
    BaseService {

    override fun createPresenter(): EmptyNavigationPresenter {
        return EmptyNavigationPresenter()
    }

    override fun getService(): BaseService {
        return this
    }
}
