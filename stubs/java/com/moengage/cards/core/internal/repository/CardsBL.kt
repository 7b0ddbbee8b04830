// Stand-in for the MoEngage cards SDK's business logic (moe-android-sdk cards-core is not served): stores what happened to a card.
package com.moengage.cards.core.internal.repository

import android.content.Context
import com.moengage.cards.core.internal.CardControllerRegistry
import com.moengage.cards.core.model.Card
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.currentMillis

internal class CardsBL(private val sdkInstance: SdkInstance) {

    private val tag = "CardsCore_1.2.0_CardsBL"

    /** One more show; the first one also sets the first-seen time. The card is no longer new. */
    fun cardShown(context: Context, card: Card) {
        val repository = CardControllerRegistry.getRepository(context, sdkInstance)
        val state = card.campaignState
        state.showCount += 1
        if (state.firstSeenTime <= 0) state.firstSeenTime = currentMillis()
        repository.updateCardState(card.id, state, card.isPinned, card.deletionTime)
        repository.updateNewCardState(card.id, false)
        sdkInstance.logger.log { "$tag cardShown() : ${card.id} shown ${state.showCount} times" }
    }

    /** Stored cards not delivered before get their first-delivered time. */
    fun deliverCards(context: Context) {
        val repository = CardControllerRegistry.getRepository(context, sdkInstance)
        val now = currentMillis()
        repository.getAllCards().filter { it.campaignState.firstDeliveredTime <= 0 }.forEach {
            it.campaignState.firstDeliveredTime = now
            repository.updateCardState(it.cardId, it.campaignState, it.isPinned, it.deletionTime)
        }
    }

    fun clearCards(context: Context) {
        CardControllerRegistry.getRepository(context, sdkInstance).clearCards()
        CardControllerRegistry.getState(sdkInstance).getSessionCards().clear()
    }

    fun updateCampaignState(context: Context, card: Card) {
        CardControllerRegistry.getRepository(context, sdkInstance)
            .updateCardState(card.id, card.campaignState, card.isPinned, card.deletionTime)
    }
}
