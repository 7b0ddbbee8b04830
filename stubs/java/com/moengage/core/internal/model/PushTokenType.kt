// Stand-in for MoEngage core SDK's PushTokenType (moe-android-sdk is not served).
package com.moengage.core.internal.model

enum class PushTokenType { FCM, OEM_TOKEN }
