package campaign.sync

import com.moengage.core.internal.model.DeviceType
import request.BaseCampaign

/**
 * Request carrying the device type.
 */
class DeviceTypeRequest(baseRequest: BaseCampaign, val deviceType: DeviceType) :
    BaseCampaign(baseRequest) {

    /**
     * The sdk version.
     */
    val sdkVersion = "6.4.0"
}
