/*
 * Holds the interest list that the choose-interests screen renders and submits.
 */
package com.ixdenex.android.app.ui.screen.social.interest

data class ChooseInterestsUiModel(
    val interestsList: List<InterestItem>
)
