// Stand-in for MoEngage's push token notifier (moe-android-sdk pushbase is not served): hands a new token to the app's listeners on the main thread.
package com.moengage.pushbase.internal

import com.moengage.core.internal.global.GlobalResources
import com.moengage.pushbase.listener.TokenAvailableListener
import com.moengage.pushbase.model.PushService
import com.moengage.pushbase.model.Token

fun notifyTokenAvailable(token: String, pushService: PushService, listeners: Set<TokenAvailableListener>) {
    val payload = Token(token, pushService)
    listeners.forEach { listener -> GlobalResources.mainHandler.post { listener.onTokenAvailable(payload) } }
}
