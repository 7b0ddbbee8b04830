/*
 * Device and service checks used before any Push Kit token work.
 */
package com.moengage.hms.pushkit.internal

import android.content.Context
import com.huawei.hms.api.HuaweiApiAvailability
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.core.internal.logger.Logger

private const val TAG = "PushKit_4.3.0_Utils"

internal fun isHuaweiMobileServicesAvailable(context: Context): Boolean {
    // The value stays -1 if the availability call throws, so an exception gives false. Only codes
    // 0 and 2 count as available.
    var responseCode = -1
    try {
        responseCode = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context)
    } catch (e: Exception) {
        Logger.print(1, e) { "$TAG isHuaweiMobileServicesAvailable() : " }
    }
    Logger.print { "$TAG isHuaweiMobileServicesAvailable() : Response Code: $responseCode" }
    return responseCode == 0 || responseCode == 2
}

internal fun isHuaweiDevice(): Boolean {
    // This is an exact, case-sensitive match on the manufacturer string.
    return CoreUtils.getManufacturer() == "HUAWEI"
}
