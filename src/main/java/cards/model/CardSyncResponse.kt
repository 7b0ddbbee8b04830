/*
 * Result of one sync: category array, optional interval, deleted campaigns, card snapshots,
 * all-tab flag.
 */
package cards.model

import org.json.JSONArray

class CardSyncResponse(
    val categoriesList: JSONArray,
    val syncInterval: SyncInterval?,
    val deletedCampaigns: Set<String>,
    val cardList: List<CardSnapshot>,
    val shouldShowAllTab: Boolean
)
