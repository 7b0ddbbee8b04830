package com.ixdenex.android.app.ui.screen.social.gender

import android.app.Activity
import app.common.args.RequestArgs
import com.ixdenex.android.app.ui.base.presenter.BaseNavPresenter
import navigation.NavigationHost
import com.ixdenex.android.domain.entity.social.user.User

/**
 * The gender step: Continue sets the picked gender (a slug, null for none) on the user and ends
 * the step with the user and the gender as its result; Skip ends it leaving the user as it was.
 */
class SetUserGenderPresenter(
    private val source: Int,
    private val user: User?,
    navigator: NavigationHost?,
) : BaseNavPresenter<SetUserGenderView>(navigator) {

    private var gender: String? = null

    fun setGender(slug: String?) {
        gender = slug
    }

    fun onContinueClicked() {
        user?.gender = gender
        finish(gender)
    }

    fun onSkipClicked() = finish(null)

    private fun finish(gender: String?) {
        navigateBack(
            RequestArgs.Builder().withResultId(Activity.RESULT_OK)
                .putExtra("source", source).putExtra("user", user).putExtra("gender", gender).build()
        )
    }
}
