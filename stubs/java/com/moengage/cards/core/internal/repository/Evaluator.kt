// Stand-in for the MoEngage cards SDK's evaluator (moe-android-sdk cards-core is not served): which cards may show now and when to sync.
package com.moengage.cards.core.internal.repository

import cards.model.CardMeta
import com.moengage.core.internal.logger.Logger

internal class Evaluator(private val logger: Logger) {

    private val tag = "CardsCore_1.2.0_Evaluator"

    /** Not expired, not past its deletion time and not shown its maximum number of times (now in millis). */
    fun canShowCard(card: CardMeta, currentTime: Long): Boolean {
        val control = card.displayControl
        val canShow = (control.expireAt <= 0 || currentTime < control.expireAt) &&
            (card.deletionTime <= 0 || currentTime < card.deletionTime) &&
            (control.maxShowCount <= 0 || card.campaignState.showCount < control.maxShowCount)
        logger.log { "$tag canShowCard() : ${card.cardId} $canShow" }
        return canShow
    }

    fun getEligibleCards(cards: List<CardMeta>, currentTime: Long): List<CardMeta> =
        cards.filter { canShowCard(it, currentTime) }

    /** Always before the first sync of the process; afterwards once the interval (seconds) has passed. */
    fun shouldSyncCards(hasSynced: Boolean, syncInterval: Long, lastSyncTime: Long, currentTime: Long): Boolean =
        !hasSynced || currentTime - lastSyncTime >= syncInterval

    /** Stats go once the interval (seconds) has passed since the last sync (seconds); now is in millis. */
    fun shouldSyncStats(lastSyncTime: Long, statsSyncInterval: Long, currentTime: Long): Boolean =
        currentTime / 1000 - lastSyncTime >= statsSyncInterval
}
