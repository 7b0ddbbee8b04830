// Stand-in for the MoEngage cards SDK's local storage (moe-android-sdk cards-core is not served): cards kept in memory, sync times, intervals and categories in SharedPreferences.
package com.moengage.cards.core.internal.repository.local

import android.content.Context
import cards.model.CardEntity
import cards.model.SyncInterval
import com.moengage.cards.core.model.CampaignState
import com.moengage.cards.core.model.VisibilityStatus
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.network.BaseRequest
import com.moengage.core.internal.utils.JsonBuilder
import org.json.JSONArray

/**
 * Keeps cards, their row ids and the set of cards with pending stats only in this object's maps,
 * so all of them are lost when the process ends and are not shared with another instance of this
 * class; only the sync times, intervals, categories and the all-tab flag survive, in
 * SharedPreferences. The SDK's local repository instead stores cards in its database.
 */
internal class CardsLocalRepositoryImpl(
    context: Context,
    private val sdkInstance: SdkInstance
) : CardsLocalRepository {

    private val preferences =
        context.getSharedPreferences("moe_cards_${sdkInstance.instanceMeta.instanceId}", Context.MODE_PRIVATE)
    private val cards = LinkedHashMap<String, CardEntity>()
    private val statsPendingIds = LinkedHashSet<String>()
    private var nextRowId = 1L

    override fun getCardsConfig(): BaseRequest = BaseRequest(
        sdkInstance.instanceMeta.accountMeta.appId,
        sdkInstance.userStore.uniqueId ?: "",
        JsonBuilder().putString("os", "ANDROID").putString("app_id", sdkInstance.instanceMeta.accountMeta.appId)
    )

    @Synchronized
    override fun getCardIds(): Set<String> = LinkedHashSet(statsPendingIds)

    @Synchronized
    override fun getCardIdsForSync(): Set<String> = cards.values.filter { it.isDeleted }.mapTo(LinkedHashSet()) { it.cardId }

    @Synchronized
    override fun getDeletedCardIds(): List<String> = cards.values.filter { it.isDeleted }.map { it.cardId }

    @Synchronized
    override fun hasCards(): Boolean = cards.values.any { !it.isDeleted }

    @Synchronized
    override fun getCardById(cardId: String): CardEntity? = cards[cardId]

    @Synchronized
    override fun getAllCards(): List<CardEntity> = cards.values.filter { !it.isDeleted }

    @Synchronized
    override fun deleteCards(cardIds: Set<String>) = setCardsDeleted(cardIds)

    @Synchronized
    override fun clearCards() {
        cards.clear()
        statsPendingIds.clear()
    }

    @Synchronized
    override fun clearDeletedCards() {
        cards.values.removeAll { it.isDeleted }
    }

    @Synchronized
    override fun updateCards(upsertCards: List<CardEntity>, readCards: List<CardEntity>) {
        (upsertCards + readCards).forEach { store(it) }
    }

    @Synchronized
    override fun resetCards() = clearDeletedCards()

    @Synchronized
    override fun getCardsByCategory(category: String): List<CardEntity> =
        cards.values.filter { !it.isDeleted && it.category == category }

    @Synchronized
    override fun getVisibleCardsByCategory(category: String): List<CardEntity> =
        getCardsByCategory(category).filter { it.visibilityStatus == VisibilityStatus.SHOW }

    override fun getCategories(): List<String> {
        val stored = JSONArray(preferences.getString(KEY_CATEGORIES, "[]"))
        return (0 until stored.length()).map { stored.getString(it) }
    }

    override fun setLastSyncTime(time: Long) = preferences.edit().putLong(KEY_LAST_SYNC, time).apply()

    override fun getLastSyncTime(): Long = preferences.getLong(KEY_LAST_SYNC, 0)

    override fun getLastUpdatedTime(): Long = preferences.getLong(KEY_LAST_UPDATED, 0)

    override fun setLastUpdatedTime(time: Long) = preferences.edit().putLong(KEY_LAST_UPDATED, time).apply()

    @Synchronized
    override fun getCardsMap(): Map<String, CardEntity> = LinkedHashMap(cards)

    @Synchronized
    override fun getVisibleCards(): List<CardEntity> =
        getAllCards().filter { it.visibilityStatus == VisibilityStatus.SHOW }

    @Synchronized
    override fun getNewCards(): List<CardEntity> = getAllCards().filter { it.isNewCard }

    @Synchronized
    override fun getCardIndex(cardId: String): Int = cards.keys.indexOf(cardId)

    /** What the server last sent, or none: every sync type may sync at once. */
    override fun getSyncIntervals(): SyncInterval = SyncInterval(
        preferences.getLong(KEY_INTERVAL_APP_OPEN, 0),
        preferences.getLong(KEY_INTERVAL_INBOX, 0),
        preferences.getLong(KEY_INTERVAL_REFRESH, 0),
        preferences.getLong(KEY_INTERVAL_ACTIVITY, 0)
    )

    @Synchronized
    override fun hasNewCard(): Boolean = cards.values.any { !it.isDeleted && it.isNewCard }

    @Synchronized
    override fun setCardsDeleted(cardIds: Set<String>) {
        cardIds.forEach { setCardDeleted(it, true) }
    }

    @Synchronized
    override fun countCardsWithDeletionTime(time: Long): Int =
        cards.values.count { it.deletionTime in 1..time }

    @Synchronized
    override fun updateCardState(cardId: String, campaignState: CampaignState, isPinned: Boolean, deletionTime: Long): Int {
        val card = cards[cardId] ?: return 0
        store(copy(card, campaignState = campaignState, isPinned = isPinned, deletionTime = deletionTime))
        statsPendingIds.add(cardId)
        return 1
    }

    @Synchronized
    override fun updateNewCardState(cardId: String, state: Boolean): Int {
        val card = cards[cardId] ?: return 0
        store(copy(card, isNewCard = state))
        return 1
    }

    override fun storeSyncData(syncInterval: SyncInterval) {
        preferences.edit()
            .putLong(KEY_INTERVAL_APP_OPEN, syncInterval.appOpen)
            .putLong(KEY_INTERVAL_INBOX, syncInterval.appInbox)
            .putLong(KEY_INTERVAL_REFRESH, syncInterval.pullToRefresh)
            .putLong(KEY_INTERVAL_ACTIVITY, syncInterval.userActivity)
            .apply()
    }

    override fun setShowAllTab(showAllTab: Boolean) = preferences.edit().putBoolean(KEY_SHOW_ALL_TAB, showAllTab).apply()

    @Synchronized
    override fun getExpiredCardIds(currentTime: Long): Set<String> =
        cards.values.filter { it.deletionTime in 1..currentTime }.mapTo(LinkedHashSet()) { it.cardId }

    override fun saveCards(cards: JSONArray) = preferences.edit().putString(KEY_CATEGORIES, cards.toString()).apply()

    /** The module keeps working locally as long as the workspace is enabled. */
    override fun isSyncRequired(): Boolean = sdkInstance.remoteConfig.isAppEnabled

    @Synchronized
    override fun setCardDeleted(cardId: String, state: Boolean): Int {
        val card = cards[cardId] ?: return 0
        store(copy(card, isDeleted = state))
        return 1
    }

    private fun store(card: CardEntity) {
        val id = if (card.id > 0) card.id else cards[card.cardId]?.id ?: nextRowId++
        cards[card.cardId] = if (id == card.id) card else copy(card, id = id)
    }

    private fun copy(
        card: CardEntity,
        id: Long = card.id,
        campaignState: CampaignState = card.campaignState,
        isPinned: Boolean = card.isPinned,
        deletionTime: Long = card.deletionTime,
        isNewCard: Boolean = card.isNewCard,
        isDeleted: Boolean = card.isDeleted
    ) = CardEntity(
        id, card.cardId, card.visibilityStatus, card.category, card.lastUpdatedTime, card.campaignPayload,
        isPinned, campaignState, deletionTime, isNewCard, isDeleted, card.priority
    )

    private companion object {
        const val KEY_CATEGORIES = "categories"
        const val KEY_LAST_SYNC = "last_sync_time"
        const val KEY_LAST_UPDATED = "last_updated_time"
        const val KEY_INTERVAL_APP_OPEN = "interval_app_open"
        const val KEY_INTERVAL_INBOX = "interval_inbox"
        const val KEY_INTERVAL_REFRESH = "interval_pull_to_refresh"
        const val KEY_INTERVAL_ACTIVITY = "interval_user_activity"
        const val KEY_SHOW_ALL_TAB = "show_all_tab"
    }
}
