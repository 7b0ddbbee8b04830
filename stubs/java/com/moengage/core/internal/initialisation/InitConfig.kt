// Stand-in for MoEngage core SDK's initialisation config (moe-android-sdk is not served): what MoEngage.Builder was given.
package com.moengage.core.internal.initialisation

import com.moengage.core.config.CardConfig
import com.moengage.core.config.FcmConfig
import com.moengage.core.config.PushKitConfig

class PushConfig(val pushKitConfig: PushKitConfig, val fcmConfig: FcmConfig)

class InitConfig(
    val appId: String,
    val pushConfig: PushConfig,
    val cards: CardConfig = CardConfig(-1, -1)
)
