package com.ixdenex.android.app.data.analytics

import hf.DeviceInfo
import java.util.Locale

object DeviceNameProvider {
    /**
     * Read once per process and lowercased with Locale.US, regardless of the device locale.
     */
    private val deviceName: String by lazy {
        DeviceInfo.getDeviceName().lowercase(Locale.US)
    }

    fun name() = deviceName
}
