// Stand-in for Huawei HMS Core's HmsInstanceId (HMS Core SDK is not served): with no HMS Core there is no push token.
package com.huawei.hms.aaid

import android.content.Context

class HmsInstanceId private constructor(private val context: Context) {
    /** No HMS Core on the device: no token is issued. */
    fun getToken(appId: String, scope: String): String? = null

    companion object {
        @JvmStatic
        fun getInstance(context: Context): HmsInstanceId = HmsInstanceId(context.applicationContext)
    }
}
