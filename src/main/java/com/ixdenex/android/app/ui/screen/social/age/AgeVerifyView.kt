/*
 * Age-step screen as AgeVerifyPresenter drives it: user on attach, rejection on Continue.
 */
package com.ixdenex.android.app.ui.screen.social.age

import app.mvp.BaseView
import com.ixdenex.android.domain.entity.social.user.User

interface AgeVerifyView : BaseView {
    fun onUserLoaded(user: User)

    fun showInvalidAge()
}
