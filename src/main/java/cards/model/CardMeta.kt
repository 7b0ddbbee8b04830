/*
 * Public card description that pairs the stored flags and times with a DisplayControl, a free-form
 * metadata map and the campaign payload.
 */
package cards.model

import com.moengage.cards.core.model.CampaignState
import com.moengage.cards.core.model.DisplayControl
import org.json.JSONObject

/**
 * Unlike CardEntity it has no visibility, deleted or priority fields, and metaData values may be
 * null.
 */
class CardMeta(
    val id: Long,
    val cardId: String,
    val category: String,
    val isPinned: Boolean,
    val campaignState: CampaignState,
    val deletionTime: Long,
    val displayControl: DisplayControl,
    val metaData: Map<String, Any?>,
    val isNewCard: Boolean,
    val updatedTime: Long,
    val campaignPayload: JSONObject
) {
    /**
     * Prints all eleven fields; the comma before deletionTime starts its own literal but gives the
     * same separator as the rest.
     */
    override fun toString(): String {
        return "CardMeta(" +
            "id=$id, cardId='$cardId', " +
            "category='$category', " +
            "isPinned=$isPinned, " +
            "campaignState=$campaignState" +
            ", deletionTime=$deletionTime, " +
            "displayControl=$displayControl, " +
            "metaData=$metaData, isNewCard=$isNewCard, " +
            "updatedTime=$updatedTime, " +
            "campaignPayload=$campaignPayload" +
            ")"
    }
}
