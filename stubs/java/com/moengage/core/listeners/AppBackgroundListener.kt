// Stand-in for MoEngage core SDK's AppBackgroundListener (moe-android-sdk is not served).
package com.moengage.core.listeners

import android.content.Context
import com.moengage.core.model.AppBackgroundData

interface AppBackgroundListener {
    fun onAppBackground(context: Context, data: AppBackgroundData)
}
