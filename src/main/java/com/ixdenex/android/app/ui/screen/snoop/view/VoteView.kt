/*
 * Callbacks VotePresenter drives on the vote dialog: the balance's loading state, the kash left
 * and chance for the picked value, and each vote outcome.
 */
package com.ixdenex.android.app.ui.screen.snoop.view

import app.mvp.MvpView

/** The vote dialog as its presenter drives it. */
interface VoteView : MvpView {
    fun onChanceUpdated(chance: Long)
    fun onKashUpdated(kash: Long)
    fun onKashBalanceLoaded(balance: Long)
    fun onVoteSucceeded(chance: Double?, kash: Double?)
    fun onVoteInsufficientFunds()
    fun onVoteFailed()
    fun disableSendButton()
    fun onLoadStarted()
    fun onLoadFinished()
    fun onLoadFailed()
    fun showProgress()
}
