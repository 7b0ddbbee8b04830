// Stand-in for MoEngage core SDK's DeviceType (moe-android-sdk is not served).
package com.moengage.core.internal.model

enum class DeviceType { MOBILE, TABLET, TV }
