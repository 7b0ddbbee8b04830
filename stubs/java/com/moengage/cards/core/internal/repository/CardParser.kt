// Stand-in for the MoEngage cards SDK's card parser (moe-android-sdk cards-core is not served): server JSON → snapshots → stored entities → metas → Cards.
package com.moengage.cards.core.internal.repository

import cards.model.CardEntity
import cards.model.CardMeta
import cards.model.CardSnapshot
import cards.model.GlobalCampaignState
import cards.model.SyncInterval
import com.moengage.cards.core.model.CampaignState
import com.moengage.cards.core.model.Card
import com.moengage.cards.core.model.DisplayControl
import com.moengage.cards.core.model.VisibilityStatus
import com.moengage.core.internal.logger.Logger
import org.json.JSONArray
import org.json.JSONObject

internal class CardParser(private val logger: Logger) {

    private val tag = "CardsCore_1.2.0_CardParser"

    /** The server's card objects; one that cannot be read is skipped. */
    fun parseCards(cards: JSONArray): List<CardSnapshot> {
        val snapshots = ArrayList<CardSnapshot>()
        for (i in 0 until cards.length()) {
            try {
                val card = cards.getJSONObject(i)
                val activity = card.optJSONObject("user_activity") ?: JSONObject()
                val showCounts = LinkedHashMap<String, Long>()
                activity.optJSONObject("show_count")?.let { counts ->
                    counts.keys().forEach { showCounts[it] = counts.optLong(it) }
                }
                snapshots.add(
                    CardSnapshot(
                        card.getString("card_id"),
                        GlobalCampaignState(
                            showCounts,
                            activity.optBoolean("is_clicked", false),
                            activity.optLong("first_seen", 0),
                            activity.optLong("first_received", 0)
                        ),
                        displayControlOf(card),
                        card
                    )
                )
            } catch (e: Exception) {
                logger.log(1, e) { "$tag parseCards() : " }
            }
        }
        return snapshots
    }

    fun parseCards(cards: List<CardMeta>): List<Card> = cards.map {
        Card(it.cardId, it.category, it.isPinned, it.deletionTime, it.displayControl, it.metaData, it.campaignPayload, it.campaignState)
    }

    fun mapToCardMeta(entities: List<CardEntity>): List<CardMeta> = entities.map {
        CardMeta(
            it.id, it.cardId, it.category, it.isPinned, it.campaignState, it.deletionTime,
            displayControlOf(it.campaignPayload), metaDataOf(it.campaignPayload), it.isNewCard,
            it.lastUpdatedTime, it.campaignPayload
        )
    }

    fun toNewCardEntities(snapshots: List<CardSnapshot>, uniqueId: String): List<CardEntity> =
        snapshots.mapNotNull { toNewCardEntity(it, uniqueId) }

    /** Null for a card without an id. */
    fun toNewCardEntity(snapshot: CardSnapshot, uniqueId: String): CardEntity? {
        if (snapshot.cardId.isBlank()) return null
        val global = snapshot.globalCampaignState
        val state = CampaignState(
            global.showCounts[uniqueId] ?: global.showCounts.values.sum(),
            global.isClicked,
            global.firstReceived,
            global.firstShown
        )
        return entityOf(snapshot, -1, state, isNewCard = true)
    }

    /** The server's payload with the state kept on this device: counts and times never go back. */
    fun toUpdatedCardEntity(snapshot: CardSnapshot, oldCard: CardEntity, uniqueId: String): CardEntity {
        val global = snapshot.globalCampaignState
        val local = oldCard.campaignState
        val state = CampaignState(
            maxOf(local.showCount, global.showCounts[uniqueId] ?: 0L),
            local.isClicked || global.isClicked,
            earliest(local.firstDeliveredTime, global.firstReceived),
            earliest(local.firstSeenTime, global.firstShown)
        )
        return entityOf(snapshot, oldCard.id, state, oldCard.isNewCard)
    }

    private fun entityOf(snapshot: CardSnapshot, id: Long, state: CampaignState, isNewCard: Boolean) = CardEntity(
        id,
        snapshot.cardId,
        VisibilityStatus.SHOW,
        snapshot.campaignPayload.optString("category", ""),
        snapshot.campaignPayload.optLong("updated_at", 0),
        snapshot.campaignPayload,
        snapshot.displayControl.isPinned,
        state,
        snapshot.displayControl.expireAt,
        isNewCard,
        false,
        snapshot.campaignPayload.optInt("priority", 0)
    )

    private fun earliest(a: Long, b: Long): Long = when {
        a <= 0 -> b
        b <= 0 -> a
        else -> minOf(a, b)
    }

    private fun displayControlOf(card: JSONObject): DisplayControl {
        val controls = card.optJSONObject("display_controls") ?: JSONObject()
        return DisplayControl(
            controls.optLong("expire_at", 0) * 1000,
            controls.optLong("max_times_to_show", 0),
            controls.optBoolean("is_pin", false)
        )
    }

    private fun metaDataOf(card: JSONObject): Map<String, Any?> {
        val meta = card.optJSONObject("meta_data") ?: return emptyMap()
        return meta.keys().asSequence().associateWith { meta.opt(it) }
    }
}

/** The server's sync intervals, in seconds. */
internal fun JSONObject.parseSyncInterval(): SyncInterval = SyncInterval(
    optLong("app_open", 0),
    optLong("inbox_open", 0),
    optLong("pull_to_refresh", 0),
    optLong("user_activity", 0)
)
