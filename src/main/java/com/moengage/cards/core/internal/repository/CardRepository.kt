package com.moengage.cards.core.internal.repository

import cards.model.CardEntity
import cards.model.CardMeta
import cards.model.CardSnapshot
import cards.model.CardSyncResponse
import cards.model.SyncInterval
import com.moengage.cards.core.model.CampaignState
import com.moengage.cards.core.internal.CardControllerRegistry
import com.moengage.cards.core.internal.repository.local.CardsLocalRepository
import com.moengage.cards.core.internal.repository.remote.CardsRemoteRepository
import com.moengage.cards.core.model.enums.SyncType
import com.moengage.core.internal.exception.NetworkRequestDisabledException
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.core.internal.utils.JsonBuilder
import com.moengage.core.internal.utils.currentMillis
import com.moengage.core.internal.utils.currentSeconds
import com.moengage.core.internal.model.network.BaseRequest
import org.json.JSONArray
import org.json.JSONObject
import com.moengage.cards.core.internal.model.network.DeleteRequest
import com.moengage.cards.core.internal.model.network.StatsRequest
import com.moengage.cards.core.internal.model.network.SyncRequest
import com.moengage.core.internal.model.ResultFailure
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.ResultSuccess

@Suppress("TooManyFunctions")
internal class CardRepository(
    private val remoteRepository: CardsRemoteRepository,
    private val localRepository: CardsLocalRepository,
    private val sdkInstance: SdkInstance
) : CardsRemoteRepository by remoteRepository,
    CardsLocalRepository by localRepository {

    private val tag = "CardsCore_1.2.0_CardRepository"

    /**
     * Returns the first visible card of the given category ("All" for every category)
     * that can be shown now, or null if there is none.
     *
     * @param category The category of cards to look in.
     * @return The pinned [CardMeta] if found, otherwise null.
     */
    private fun getPinnedCardForCategory(category: String): CardMeta? {
        try {
            val allCardEntities = if (category == "All") {
                getVisibleCards()
            } else {
                getVisibleCardsByCategory(category)
            }
            if (allCardEntities.isEmpty()) return null
            val allCards = CardParser(sdkInstance.logger).mapToCardMeta(allCardEntities)
            val triggerAttributes = currentMillis()
            val evaluator = Evaluator(sdkInstance.logger)
            // Returns the first card, in the order the local repository gives, that the evaluator
            // allows at this moment.
            return allCards.firstOrNull { evaluator.canShowCard(it, triggerAttributes) }
        } catch (e: Exception) {
            // Errors yield no pinned card, so cardsByCategory still lists the remaining cards.
            sdkInstance.logger.log(1, e) { "$tag getPinnedCardForCategory() : " }
        }
        return null
    }

    /**
     * Checks whether the cards module is enabled locally and in the SDK's remote config.
     *
     * @return `true` if the module is enabled, `false` otherwise.
     */
    private fun isModuleEnabled(): Boolean {
        // Short-circuits, so the remote config is consulted only when the local check passes.
        val isEnabled =
            isSyncRequired() && sdkInstance.remoteConfig.isAppEnabled && sdkInstance.remoteConfig
                .moduleStatus.isCardsEnabled
        sdkInstance.logger.log { "$tag isModuleEnabled() : isEnabled? $isEnabled" }
        return isEnabled
    }

    /**
     * Returns the number of cards that are not clicked and can be shown now.
     *
     * @return The un-clicked card count, or `0` if the module is disabled or an error occurs.
     */
    fun getUnClickedCount(): Long {
        try {
            sdkInstance.logger.log { "$tag getUnClickedCount() : Will fetch un-clicked count" }
            if (!isModuleEnabled()) {
                return 0
            }
            val allCardEntities = getAllCards()
            if (allCardEntities.isEmpty()) return 0
            val allCards = CardParser(sdkInstance.logger).mapToCardMeta(allCardEntities)
            val evaluator = Evaluator(sdkInstance.logger)
            // One timestamp for every card so the count reflects a single moment.
            val triggerAttributes = currentMillis()
            return allCards.filter { card ->
                card.campaignState.isClicked.not() && evaluator.canShowCard(card, triggerAttributes)
            }.size.toLong()
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { "$tag getUnClickedCount() : " }
        }
        return 0
    }

    /**
     * Retrieves the cards of a category that can be shown now, with the pinned card of the
     * category first.
     *
     * @param category The category of cards to be retrieved. If category is "All", cards of every
     * category are considered.
     * @return A list of [CardMeta] objects, or an empty list if the module is disabled or an error occurs.
     */
    fun cardsByCategory(category: String): List<CardMeta> {
        try {
            sdkInstance.logger.log { "$tag cardsByCategory() : Fetching for category: $category" }
            if (!isModuleEnabled()) return emptyList()
            val allCards = mutableListOf<CardMeta>()
            val pinnedCard = getPinnedCardForCategory(category)
            if (pinnedCard != null) {
                allCards.add(pinnedCard)
            }
            // "All" lists cards of every category, while the pinned lookup for "All" uses visible cards.
            val allCardEntities = if (category == "All") {
                getAllCards()
            } else {
                localRepository.getCardsByCategory(category)
            }
            sdkInstance.logger.log { "$tag cardsByCategory() : Cards for category $allCardEntities" }
            // Drops the pinned card so that it appears only once, at the head of the list.
            val otherCardEntities = allCardEntities.filter { it.cardId != pinnedCard?.cardId }
            sdkInstance.logger.log { "$tag cardsByCategory() : Filtered Cards: $otherCardEntities" }
            val otherCards = CardParser(sdkInstance.logger).mapToCardMeta(otherCardEntities)
            // The remaining cards follow the pinned one in the order the evaluator returns them,
            // all checked against one timestamp.
            allCards.addAll(Evaluator(sdkInstance.logger).getEligibleCards(otherCards, currentMillis()))
            return allCards
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { "$tag cardsByCategory() : " }
        }
        return emptyList()
    }

    /**
     * Marks the cached new cards as no longer new in the local repository, clears that cache and
     * then syncs the card stats.
     */
    fun flushCardIds() {
        val cacheIds = CardControllerRegistry.getCache(sdkInstance).newCardIds
        if (cacheIds.isNotEmpty()) {
            // Skipped for an empty set, but the cache is still cleared and stats are still synced.
            cacheIds.forEach { updateNewCardState(it, false) }
        }
        // Cleared only after the ids have been handed over. The stats sync runs after this, so its
        // failure does not bring the ids back.
        CardControllerRegistry.getCache(sdkInstance).newCardIds.clear()
        syncCardStats()
    }

    /**
     * Hands the cached deleted card ids to the local repository, clears that cache and
     * then syncs the deleted cards with the server.
     */
    fun flushDeletedCardIds() {
        deleteCards(
            CardControllerRegistry.getCache(sdkInstance).deletedCardIds
        )
        // Cleared even when the stats or delete sync below fails.
        CardControllerRegistry.getCache(sdkInstance).deletedCardIds.clear()
        // Reads the ids to send from local storage through getCardIdsForSync, not from the
        // in-memory cache cleared above.
        syncDeletedCards()
    }

    /**
     * Syncs card statistics with the server.
     *
     * Builds the stats of every card waiting for a stats sync and sends them in a [StatsRequest].
     * If there are no stats, nothing is sent. On success the pending cards are cleared and the
     * last updated time is set to now.
     */
    fun syncCardStats() {
        sdkInstance.logger.log { "$tag syncCardStats() : Will sync stats now" }
        if (!isModuleEnabled()) {
            return
        }
        val cacheIds = getCardIds()
        sdkInstance.logger.log { "$tag syncCardStats() : Will sync stats for ids: $cacheIds" }
        // Unlike the read methods, this method has no try block, so exceptions from storage or the
        // request reach the caller.
        if (cacheIds.isEmpty()) return

        val jsonArray = JSONArray()
        cacheIds.forEach {
            // Ids with no stored card are skipped rather than sent with empty stats.
            val cardEntity = getCardById(it) ?: return@forEach
            jsonArray.put(cardEntity.toStatsJson())
        }
        // Needed because every pending id may have been skipped above, leaving an empty array.
        if (jsonArray.length() == 0) {
            sdkInstance.logger.log { "$tag syncCardStats() : Not stats to sync" }
            return
        }
        val statsRequest =
            StatsRequest(getCardsConfig(), CoreUtils.generateUniqueId(), jsonArray)
        val result = syncStats(statsRequest)
        // On failure the pending ids are kept and the last updated time stays unchanged, so the
        // next call sends the same stats again.
        if (result is ResultSuccess) {
            clearCards()
            // Stored in seconds, the unit syncCards sends in the next SyncRequest.
            setLastUpdatedTime(currentSeconds())
        }
    }

    /**
     * Synchronizes cards with the remote server if certain conditions are met.
     * This method performs the following steps:
     * 1. Checks if the module is enabled.
     * 2. Validates if a sync operation is necessary based on the current time, last sync time, and sync interval.
     * 3. If sync is required, fetches the latest cards, updates the local repository, and handles any deleted cards.
     *
     * @param syncType The type of sync operation being performed.
     * @return `true` if cards were received or deleted campaigns were handled, `false` otherwise.
     * @throws NetworkRequestDisabledException if the module is disabled.
     */
    internal fun syncCards(syncType: SyncType): Boolean {
        // Locks on the class object rather than on this instance, so syncs from every
        // CardRepository (one per SdkInstance) run one at a time and each one's reads and writes
        // of the stored sync times are not interleaved with another's.
        synchronized(CardRepository::class.java) {
            if (!isModuleEnabled()) {
                // Throws instead of returning false so callers can tell a disabled account or
                // module apart from "no sync was needed".
                throw NetworkRequestDisabledException("Account/SDK disabled.")
            }
            sdkInstance.logger.log { "$tag syncCards() : Will try to sync cards, type: $syncType" }
            // Read once and reused for the interval check, the stored sync time and the expiry
            // check, so all three use the same instant.
            val currentTimeInSeconds = currentSeconds()
            sdkInstance.logger.log { "$tag syncCards() : Last Sync Time: ${getLastSyncTime()}" }
            sdkInstance.logger.log { "$tag syncCards() : Sync Interval: ${getSyncIntervals()}" }
            if (Evaluator(sdkInstance.logger).shouldSyncCards(
                    CardControllerRegistry.getCache(sdkInstance).syncState,
                    getSyncInterval(syncType, getSyncIntervals()),
                    getLastSyncTime(),
                    currentTimeInSeconds
                )
            ) {
                sdkInstance.logger.log { "$tag syncCards() : Syncing Cards." }
                val syncRequest =
                    SyncRequest(
                        localRepository.getCardsConfig(),
                        CoreUtils.generateUniqueId(),
                        getLastUpdatedTime(),
                        localRepository.getCardsMap().keys
                    )
                val result = syncCards(syncRequest)
                // Returns before any local state changes, so the stored sync time and intervals
                // stay as they were and the next call checks the interval again.
                if (result is ResultFailure) return false
                // Relies on the result being either Failure or a Success carrying a
                // CardSyncResponse; any other shape throws from here.
                val cardResponse = (result as ResultSuccess).data as CardSyncResponse
                // Stores the time taken before the request, not the time the response arrived.
                setLastSyncTime(currentTimeInSeconds)
                // A response without intervals keeps the intervals already stored.
                cardResponse.syncInterval?.let { storeSyncData(it) }
                setShowAllTab(cardResponse.shouldShowAllTab)
                // True whenever the response lists deleted campaigns, so the caller still sees a
                // change when the card list itself is empty.
                val isDeletedCampaignsPresent =
                    if (cardResponse.deletedCampaigns.isNotEmpty()) {
                        setCardsDeleted(cardResponse.deletedCampaigns.toSet())
                        true
                    } else false
                saveCards(cardResponse.categoriesList)
                cacheDeletedCards(currentTimeInSeconds)
                // Read after categories are saved and expired ids are cached, then copied so that
                // processSyncResponse can remove entries without touching the repository's own
                // map.
                val allCardMap = localRepository.getCardsMap().toMutableMap()
                // With no cards in the response nothing is stored and no ids are added to
                // newCardIds.
                if (cardResponse.cardList.isEmpty()) return isDeletedCampaignsPresent
                processSyncResponse(allCardMap, cardResponse.cardList, syncRequest)
                return true
            }
            sdkInstance.logger.log { "$tag syncCards() : Sync not required." }
            return false
        }
    }

    /**
     * Synchronizes deleted cards with the remote server.
     * This method performs the following steps:
     * 1. Fetches the set of card IDs to sync as deleted from the local repository.
     * 2. If there are none, logs that no cards need deletion and exits.
     * 3. Otherwise constructs a `DeleteRequest` with the card IDs and sends it to the remote repository.
     * 4. If the deletion is successful, resets the local cards.
     */
    fun syncDeletedCards() {
        try {
            sdkInstance.logger.log { "$tag syncDeletedCards() : Will sync deleted cards." }
            if (!isModuleEnabled()) {
                return
            }
            val cacheIds = getCardIdsForSync()
            if (cacheIds.isEmpty()) {
                sdkInstance.logger.log { "$tag syncDeletedCards() : No cards to delete." }
                return
            }
            sdkInstance.logger.log { "$tag syncDeletedCards() : Deleting cards: $cacheIds" }
            val deleteRequest =
                DeleteRequest(getCardsConfig(), cacheIds, CoreUtils.generateUniqueId())
            val result = deleteCards(deleteRequest)
            if (result is ResultSuccess) {
                // Local cards are reset only after the server accepts the delete.
                resetCards()
            }
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { "$tag syncDeletedCards() : " }
        }
    }

    override fun updateCardState(
        cardId: String,
        campaignState: CampaignState,
        isPinned: Boolean,
        deletionTime: Long
    ): Int {
        return localRepository.updateCardState(cardId, campaignState, isPinned, deletionTime)
    }

    /**
     * Stores newly synced and updated cards locally.
     */
    override fun updateCards(newCardList: List<CardEntity>, updateCardList: List<CardEntity>) {
        localRepository.updateCards(newCardList, updateCardList)
    }

    override fun setCardsDeleted(cardIds: Set<String>) {
        localRepository.setCardsDeleted(cardIds)
    }

    /**
     * Retrieves the set of deleted card IDs that should be synchronized.
     */
    override fun getCardIdsForSync(): Set<String> {
        return localRepository.getCardIdsForSync()
    }

    override fun resetCards() {
        localRepository.resetCards()
    }

    override fun clearCards() {
        localRepository.clearCards()
    }

    override fun getCardsMap(): Map<String, CardEntity> {
        return localRepository.getCardsMap()
    }

    override fun getNewCards(): List<CardEntity> {
        return localRepository.getNewCards()
    }

    /**
     * Fetches the ids of cards whose stats are to be synced.
     */
    override fun getCardIds(): Set<String> {
        return localRepository.getCardIds()
    }

    override fun countCardsWithDeletionTime(time: Long): Int {
        return localRepository.countCardsWithDeletionTime(time)
    }

    override fun getCardsByCategory(category: String): List<CardEntity> {
        return localRepository.getCardsByCategory(category)
    }

    override fun saveCards(categories: JSONArray) {
        localRepository.saveCards(categories)
    }

    /**
     * Returns the card corresponding to cardId, if any.
     */
    override fun getCardById(cardId: String): CardEntity? {
        return localRepository.getCardById(cardId)
    }

    override fun getCardsConfig(): BaseRequest {
        return localRepository.getCardsConfig()
    }

    override fun getDeletedCardIds(): List<String> {
        return localRepository.getDeletedCardIds()
    }

    override fun getCategories(): List<String> {
        return localRepository.getCategories()
    }

    override fun getVisibleCards(): List<CardEntity> {
        return localRepository.getVisibleCards()
    }

    override fun getVisibleCardsByCategory(category: String): List<CardEntity> {
        return localRepository.getVisibleCardsByCategory(category)
    }

    /**
     * Stores the time at which cards were synced with the api.
     */
    override fun setLastSyncTime(syncTime: Long) {
        localRepository.setLastSyncTime(syncTime)
    }

    override fun getLastSyncTime(): Long {
        return localRepository.getLastSyncTime()
    }

    override fun setLastUpdatedTime(syncTime: Long) {
        localRepository.setLastUpdatedTime(syncTime)
    }

    override fun getLastUpdatedTime(): Long {
        return localRepository.getLastUpdatedTime()
    }

    override fun getSyncIntervals(): SyncInterval {
        return localRepository.getSyncIntervals()
    }

    override fun isSyncRequired(): Boolean {
        return localRepository.isSyncRequired()
    }

    override fun storeSyncData(syncInterval: SyncInterval) {
        localRepository.storeSyncData(syncInterval)
    }

    override fun getCardIndex(cardId: String): Int {
        return localRepository.getCardIndex(cardId)
    }

    override fun clearDeletedCards() {
        localRepository.clearDeletedCards()
    }

    override fun setShowAllTab(showAll: Boolean) {
        localRepository.setShowAllTab(showAll)
    }

    override fun hasCards(): Boolean {
        return localRepository.hasCards()
    }

    override fun getAllCards(): List<CardEntity> {
        return localRepository.getAllCards()
    }

    override fun setCardDeleted(cardId: String, state: Boolean): Int {
        return localRepository.setCardDeleted(cardId, state)
    }

    override fun getExpiredCardIds(currentTime: Long): Set<String> {
        return localRepository.getExpiredCardIds(currentTime)
    }

    /**
     * Caches the ids of cards expired at the given time as deleted cards.
     */
    private fun cacheDeletedCards(currentTimeInSeconds: Long) {
        // Only a non-empty set of expired ids is added to the deleted-id cache.
        getExpiredCardIds(currentTimeInSeconds).takeIf { it.isNotEmpty() }
            ?.also { CardControllerRegistry.getCache(sdkInstance).deletedCardIds.addAll(it) }
        countCardsWithDeletionTime(currentTimeInSeconds)
    }

    /**
     * Splits the synced cards into new and updated ones and stores them.
     *
     * <p>Entries of cards found in the response are removed from [allCardMap].
     */
    private fun processSyncResponse(
        allCardMap: MutableMap<String, CardEntity>,
        syncCards: List<CardSnapshot>,
        syncRequest: SyncRequest
    ) {

        val cardParser = CardParser(sdkInstance.logger)
        val uniqueId = syncRequest.uniqueId

        // With no stored cards every response card is treated as new. Ids from this branch are not
        // added to newCardIds.
        if (allCardMap.isEmpty()) {
            updateCards(cardParser.toNewCardEntities(syncCards, uniqueId), emptyList())
            return
        }

        // Create lists to hold the updated and new cards
        val updatedCards = ArrayList<CardEntity>()
        val newCards = ArrayList<CardEntity>()
        for (responseCard in syncCards) {
            val oldCard = allCardMap[responseCard.cardId]
            if (oldCard != null) {
                // Update existing card
                val updatedCard =
                    cardParser.toUpdatedCardEntity(responseCard, oldCard, uniqueId)
                // After the loop the map holds only stored cards that were absent from the
                // response.
                allCardMap.remove(responseCard.cardId)
                updatedCards.add(updatedCard)
            } else {
                // Add new card
                cardParser.toNewCardEntity(responseCard, uniqueId).also {
                    // toNewCardEntity may return null, and such cards are neither stored nor
                    // cached.
                    if (it != null) newCards.add(
                        it
                    )
                }
            }
        }
        // Only cards that produced an entity are recorded, and this happens before they are
        // persisted.
        newCards.forEach { CardControllerRegistry.getCache(sdkInstance).newCardIds.add(it.cardId) }

        // Persist new and updated cards
        updateCards(newCards, updatedCards)
    }

    /**
     * @return The sync interval configured for the given card sync type.
     */
    private fun getSyncInterval(syncType: SyncType, syncInterval: SyncInterval): Long {
        // The when is an expression over an enum, so adding a SyncType value stops compilation
        // until it is mapped to an interval here.
        return when (syncType) {
            SyncType.INBOX_OPEN -> {
                syncInterval.appInbox
            }

            SyncType.PULL_TO_REFRESH -> {
                syncInterval.pullToRefresh
            }

            SyncType.APP_OPEN -> {
                syncInterval.appOpen
            }
        }
    }

    private fun CardEntity.toStatsJson(): JSONObject {
        val builder = JsonBuilder()
        builder.putString("card_id", cardId)
        // Zero counts, zero times and an unclicked state are left out. A card shown 3 times and
        // never clicked gives only card_id and show_count = 3.
        if (campaignState.showCount > 0) {
            builder.putLong("show_count", campaignState.showCount)
        }
        if (campaignState.isClicked) {
            builder.putBoolean("is_clicked", true)
        }
        if (campaignState.firstDeliveredTime > 0) {
            builder.putLong("first_delivered", campaignState.firstDeliveredTime)
        }
        if (campaignState.firstSeenTime > 0) {
            builder.putLong("first_seen", campaignState.firstSeenTime)
        }
        return builder.build()
    }
}
