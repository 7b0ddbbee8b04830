// Stand-in for MoEngage's in-app module helper (moe-android-sdk is not served): with no MoEngage server there is no in-app campaign, so nothing is shown.
package com.moengage.inapp

import android.content.Context
import com.moengage.core.internal.SdkInstanceManager

class MoEInAppHelper private constructor() {

    /** Shows an eligible in-app campaign; the stand-in has none. */
    fun showInApp(context: Context) {
        SdkInstanceManager.getInstance()?.logger?.log { "MoEInAppHelper showInApp() : no campaign" }
    }

    companion object {
        private val sharedInstance by lazy { MoEInAppHelper() }

        @JvmStatic
        fun getInstance(): MoEInAppHelper = sharedInstance
    }
}
