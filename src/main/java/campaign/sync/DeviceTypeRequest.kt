package campaign.sync

import com.moengage.core.internal.model.DeviceType
import com.moengage.core.internal.model.network.BaseRequest

/**
 * Request carrying the device type.
 */
class DeviceTypeRequest(baseRequest: BaseRequest, val deviceType: DeviceType) :
    BaseRequest(baseRequest) {

    /**
     * The sdk version.
     */
    val sdkVersion = "6.4.0"
}
