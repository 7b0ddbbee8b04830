// Stand-in for the MoEngage cards SDK's public models (moe-android-sdk cards-core is not served).
package com.moengage.cards.core.model

import com.moengage.cards.core.model.enums.SyncType
import com.moengage.core.model.AccountMeta
import org.json.JSONObject

enum class VisibilityStatus { SHOW, HIDE }

/** What the user did with a card: times shown, clicked, first delivered and first seen (millis). */
class CampaignState(
    var showCount: Long,
    var isClicked: Boolean,
    var firstDeliveredTime: Long,
    var firstSeenTime: Long
) {
    override fun toString(): String =
        "CampaignState(showCount=$showCount, isClicked=$isClicked, firstDeliveredTime=$firstDeliveredTime, firstSeenTime=$firstSeenTime)"
}

/** When a card may be shown: until expireAt (millis, 0 = never expires) and at most maxShowCount times (0 = no limit). */
class DisplayControl(
    val expireAt: Long,
    val maxShowCount: Long,
    val isPinned: Boolean
) {
    override fun toString(): String = "DisplayControl(expireAt=$expireAt, maxShowCount=$maxShowCount, isPinned=$isPinned)"
}

class ClickState(private val campaignState: CampaignState) {
    fun setClicked(clicked: Boolean) {
        campaignState.isClicked = clicked
    }
}

/** The card's state as the app changes it: clicks go to its CampaignState, visibility is kept here. */
class CardState(val campaignState: CampaignState) {
    val clickState = ClickState(campaignState)
    var isVisible: Boolean = true
        private set

    fun setVisible(visible: Boolean) {
        isVisible = visible
    }
}

class Card(
    val id: String,
    val category: String,
    val isPinned: Boolean,
    val deletionTime: Long,
    val displayControl: DisplayControl,
    val metaData: Map<String, Any?>,
    val payload: JSONObject,
    campaignState: CampaignState
) {
    val state = CardState(campaignState)
    val campaignState: CampaignState
        get() = state.campaignState

    /** The card's content, read from its campaign payload. */
    val template: Template by lazy { templateOf(payload) }

    /** When the card was last updated, in seconds (the campaign payload's "updated_at"; 0 if none). */
    val updatedTime: Long
        get() = payload.optLong("updated_at", 0)
}

class CardData(val accountMeta: AccountMeta, val cards: List<Card>)

class UnClickedCardCount(val accountMeta: AccountMeta, val count: Long)

class CardSyncResult(val accountMeta: AccountMeta, val syncType: SyncType, val hasUpdates: Boolean)
