package campaign.sync

import com.moengage.inapp.internal.model.InAppCampaign

/**
 * The sync config for all the [Campaign] for a particular sync call.
 *
 * @param campaigns The list of [Campaign]
 * @param syncInterval The interval between 2 sync calls
 */
class CampaignSyncConfig(
    val campaigns: List<InAppCampaign>,
    val syncInterval: Long,
    val globalDelay: Long,
)
