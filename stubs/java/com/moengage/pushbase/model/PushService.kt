// Stand-in for MoEngage's push PushService (moe-android-sdk pushbase is not served).
package com.moengage.pushbase.model

enum class PushService { FCM, PUSH_KIT, MI_PUSH }

class Token(val pushToken: String, val service: PushService)
