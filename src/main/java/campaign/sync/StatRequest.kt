package campaign.sync

import campaign.Stat
import request.BaseCampaign

/**
 * A request carrying a [Stat] along with its meta data.
 */
class StatRequest(request: BaseCampaign, val stat: Stat) : BaseCampaign(request) {

    /**
     * Fixed SDK version string carried by every stat request.
     */
    val sdkVersion = "6.4.0"
}
