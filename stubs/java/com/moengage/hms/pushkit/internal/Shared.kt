// Stand-in for the MoEngage Push Kit module's shared listeners (moe-android-sdk hms-pushkit is not served).
package com.moengage.hms.pushkit.internal

import com.moengage.hms.pushkit.listener.NonMoEngagePushListener
import com.moengage.pushbase.listener.TokenAvailableListener
import java.util.concurrent.CopyOnWriteArraySet

internal object Shared {
    val nonMoEngagePushListeners: MutableSet<NonMoEngagePushListener> = CopyOnWriteArraySet()
    val tokenListeners: MutableSet<TokenAvailableListener> = CopyOnWriteArraySet()
}
