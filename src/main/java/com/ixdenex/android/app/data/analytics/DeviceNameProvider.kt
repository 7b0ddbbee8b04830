/*
 * Computes the device name once, lowercased with US locale rules, on the first call to name().
 */
package com.ixdenex.android.app.data.analytics

import com.jaredrummler.android.device.DeviceName
import java.util.Locale

object DeviceNameProvider {
    private val deviceName: String by lazy {
        DeviceName.getDeviceName().lowercase(Locale.US)
    }

    fun name() = deviceName
}
