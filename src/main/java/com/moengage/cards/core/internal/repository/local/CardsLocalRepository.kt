package com.moengage.cards.core.internal.repository.local

import com.moengage.core.internal.model.network.BaseRequest
import com.moengage.cards.core.model.CampaignState
import cards.model.CardEntity
import cards.model.SyncInterval
import org.json.JSONArray
import org.json.JSONException

/**
 * Storage contract for cards and their sync bookkeeping. getCardsConfig, getCategories and
 * storeSyncData may throw JSONException, so callers must handle it.
 */
internal interface CardsLocalRepository {

    /**
     * Get all cards configurations.
     */
    @Throws(JSONException::class)
    fun getCardsConfig(): BaseRequest

    /**
     * Get all Ids of cards.
     */
    fun getCardIds(): Set<String>

    /**
     * Get Ids of cards for sync.
     */
    fun getCardIdsForSync(): Set<String>

    /**
     * Get Ids of all cards that are marked for deletion.
     */
    fun getDeletedCardIds(): List<String>

    /**
     * Checks if the repository contains any cards.
     */
    fun hasCards(): Boolean

    /**
     * Get configuration for a specific card.
     */
    fun getCardById(cardId: String): CardEntity?

    /**
     * Get all cards.
     */
    fun getAllCards(): List<CardEntity>

    /**
     * Deletes cards
     */
    fun deleteCards(cardIds: Set<String>)

    /**
     * Clear all cards
     */
    fun clearCards()

    /**
     * Clear deleted cards
     */
    fun clearDeletedCards()

    /**
     * Update cards
     */
    fun updateCards(
        upsertCards: List<CardEntity>,
        readCards: List<CardEntity>
    )

    /**
     * Resets cards
     */
    fun resetCards()

    /**
     * Get cards by category
     */
    fun getCardsByCategory(category: String): List<CardEntity>

    /**
     * Get cards by category where the card visibility
     * status is visible
     */
    fun getVisibleCardsByCategory(category: String): List<CardEntity>

    /**
     * Get all Categories
     */
    @Throws(JSONException::class)
    fun getCategories(): List<String>

    /**
     * Set last sync request time
     */
    fun setLastSyncTime(time: Long)

    /**
     * return last sync request time.
     */
    fun getLastSyncTime(): Long

    /**
     * Read side of setLastUpdatedTime; kept apart from the last sync time.
     */
    fun getLastUpdatedTime(): Long

    fun setLastUpdatedTime(time: Long)

    fun getCardsMap(): Map<String, CardEntity>

    /**
     * Return visible cards.
     */
    fun getVisibleCards(): List<CardEntity>

    fun getNewCards(): List<CardEntity>

    fun getCardIndex(cardId: String): Int

    /**
     * Get Sync intervals
     */
    fun getSyncIntervals(): SyncInterval

    fun hasNewCard(): Boolean

    /**
     * Takes a Set, so duplicate ids collapse before they reach the store.
     */
    fun setCardsDeleted(cardIds: Set<String>)

    fun countCardsWithDeletionTime(time: Long): Int

    /**
     * Updates the state of a card.
     */
    fun updateCardState(
        cardId: String,
        campaignState: CampaignState,
        isPinned: Boolean,
        deletionTime: Long
    ): Int

    fun updateNewCardState(cardId: String, state: Boolean): Int

    /**
     * saves the sync data
     */
    @Throws(JSONException::class)
    fun storeSyncData(syncInterval: SyncInterval)

    fun setShowAllTab(showAllTab: Boolean)

    /**
     * Takes the current time from the caller rather than reading a clock, so results follow
     * whatever time the caller supplies.
     */
    fun getExpiredCardIds(currentTime: Long): Set<String>

    /**
     * Takes the raw JSON array, not parsed CardEntity objects.
     */
    fun saveCards(cards: JSONArray)

    /**
     * Whether the module may sync at all (the workspace is enabled).
     */
    fun isSyncRequired(): Boolean

    /**
     * Marks one card deleted or not; returns the number of cards changed.
     */
    fun setCardDeleted(cardId: String, state: Boolean): Int
}
