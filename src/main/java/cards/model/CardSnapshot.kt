/*
 * Immutable pairing of a card id with its global state, display control and payload.
 */
package cards.model

import com.moengage.cards.core.model.DisplayControl
import org.json.JSONObject

class CardSnapshot(
    val cardId: String,
    val globalCampaignState: GlobalCampaignState,
    val displayControl: DisplayControl,
    val campaignPayload: JSONObject
)
