package com.ixdenex.android.app.ui.screen.social.age

import android.app.Activity
import app.common.args.RequestArgs
import com.ixdenex.android.app.ui.base.presenter.BaseNavPresenter
import navigation.NavigationHost
import com.ixdenex.android.domain.entity.social.user.User

/**
 * The age step: the user's answer to "old enough?"; Continue ends the step with the user as its
 * result, or tells the user the app is not for them.
 */
class AgeVerifyPresenter(
    private val user: User,
    navigator: NavigationHost?,
) : BaseNavPresenter<AgeVerifyView>(navigator) {

    private var oldEnough = false

    override fun attachView(view: AgeVerifyView) {
        super.attachView(view)
        view.onUserLoaded(user)
    }

    fun setAnswer(oldEnough: Boolean) {
        this.oldEnough = oldEnough
    }

    fun onContinueClicked() {
        if (oldEnough) {
            navigateBack(RequestArgs.Builder().withResultId(Activity.RESULT_OK).putExtra("user", user).build())
        } else {
            view.showInvalidAge()
        }
    }

    /** A result of a later step ends this one with the same result. */
    fun handleActivityResult(result: RequestArgs) {
        navigateBack(RequestArgs.Builder().withResultId(result.resultId).putExtra("user", user).build())
    }
}
