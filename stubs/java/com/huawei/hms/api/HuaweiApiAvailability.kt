// Stand-in for Huawei HMS Core's HuaweiApiAvailability (HMS Core SDK is not served): the device has no HMS Core, so it answers SERVICE_MISSING (1).
package com.huawei.hms.api

import android.content.Context

class HuaweiApiAvailability private constructor() {
    fun isHuaweiMobileServicesAvailable(context: Context): Int = SERVICE_MISSING

    companion object {
        const val SERVICE_MISSING = 1
        private val sharedInstance = HuaweiApiAvailability()

        @JvmStatic
        fun getInstance(): HuaweiApiAvailability = sharedInstance
    }
}
