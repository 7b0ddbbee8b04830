/*
 * Backs the vote dialog through VoteView. attachView shows loading and fetches the kash balance,
 * and onValueChanged shows the kash left and asks for the entry's chance at the picked value.
 * submitVote checks the value against the balance before sending the vote. After each vote the
 * balance field takes the server's remaining kash, so later checks use the new figure.
 */
package com.ixdenex.android.app.ui.screen.snoop.view

import com.ixdenex.android.app.data.interactors.analytics.AnalyticsInteractor
import com.ixdenex.android.app.data.interactors.analytics.params.VoteAnalyticsParams
import com.ixdenex.android.app.data.interactors.social.challenge.ChanceInteractor
import com.ixdenex.android.app.data.interactors.social.challenge.KashInteractor
import com.ixdenex.android.app.data.interactors.social.challenge.VoteInteractor
import com.ixdenex.android.app.domain.common.core.UseCaseExecutor
import com.ixdenex.android.dvpc.core.MvpPresenter

/**
 * The vote dialog's presenter: loads the kash balance once the view is attached, shows the
 * entry's chance and the kash left for the picked number of votes, and sends the vote.
 */
class VotePresenter(
    private val challengeId: String?,
    private val params: VoteAnalyticsParams,
    private val voteInteractor: VoteInteractor,
    private val chanceInteractor: ChanceInteractor,
    private val kashInteractor: KashInteractor,
    private val analyticsInteractor: AnalyticsInteractor
) : MvpPresenter<VoteView>() {
    private val executor = UseCaseExecutor()
    /**
     * 0 until the balance loads, so before then any positive vote is refused as insufficient.
     */
    private var balance = 0L
    /**
     * Taken from the analytics params' entry, and empty when they hold none.
     */
    private val entryId: String get() = params.ixdenexInfo?.id.orEmpty()

    override fun attachView(view: VoteView) {
        super.attachView(view)
        view.onLoadStarted()
        executor.execute({ kashInteractor.loadBalance() }, {
            balance = it
            getView().onLoadFinished()
            getView().onKashBalanceLoaded(it)
        }, { getView().onLoadFailed() })
    }

    fun onValueChanged(value: Long) {
        // Example: with a balance of 100, a value of 30 shows 70.
        getView().onKashUpdated(balance - value)
        // Zero or less disables sending, but the chance is still requested.
        if (value <= 0) getView().disableSendButton()
        executor.execute({ chanceInteractor.loadChance(entryId, value) }, { getView().onChanceUpdated(it) }, {})
    }

    fun submitVote(value: Long) {
        // Checked locally first, so no request is sent when the value exceeds the balance.
        if (value > balance) {
            getView().onVoteInsufficientFunds()
            return
        }
        getView().showProgress()
        executor.execute({ voteInteractor.vote(challengeId.orEmpty(), entryId, value) }, {
            // The server's remaining kash replaces the local balance.
            balance = it.remainingKash.toLong()
            analyticsInteractor.logger?.logVote(params, value)
            getView().onVoteSucceeded(it.updatedChance, it.remainingKash)
        }, {
            if (it is VoteInteractor.InsufficientFundsException) getView().onVoteInsufficientFunds()
            else getView().onVoteFailed()
        })
    }
}
