package campaign.sync

import com.moengage.core.internal.model.network.BaseRequest
import com.moengage.inapp.internal.model.StatModel

/**
 * A request carrying a [Stat] along with its meta data.
 */
class StatRequest(request: BaseRequest, val stat: StatModel) : BaseRequest(request) {

    /**
     * Fixed SDK version string carried by every stat request.
     */
    val sdkVersion = "6.4.0"
}
