/*
 * Holds a campaign row: id, campaign id, expiry and string payload.
 */
package app.notification2

internal class CampaignRecord(
    val id: Long,
    val campaignId: String,
    val expiry: Long,
    val payload: String
)
