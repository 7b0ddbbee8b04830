/*
 * A country counts as set whenever DeviceUtils.getNetworkType returns something other than "-".
 */
package com.ixdenex.android.app.util

import android.content.Context

fun Context.isCountrySet() = DeviceUtils.getNetworkType(this) != "-"
