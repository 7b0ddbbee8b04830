// Stand-in for the MoEngage core SDK's MoEngage (moe-android-sdk is not served): keeps the app id and the configs it is built with; initialising registers the default SdkInstance.
package com.moengage.core

import android.app.Application
import com.moengage.core.config.CardConfig
import com.moengage.core.config.FcmConfig
import com.moengage.core.config.GeofenceConfig
import com.moengage.core.config.NotificationConfig
import com.moengage.core.config.PushKitConfig
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.initialisation.InitConfig
import com.moengage.core.internal.initialisation.PushConfig
import com.moengage.core.model.AccountMeta
import com.moengage.core.internal.model.InstanceMeta
import com.moengage.core.internal.model.SdkInstance

/**
 * Builder collects optional configs; initialiseDefaultInstance builds one default SdkInstance
 * keyed by the app id, filling absent push and card configs with defaults, and registers it with
 * SdkInstanceManager; notification and geofence configs stay unused.
 */
class MoEngage private constructor(val builder: Builder) {

    class Builder(val application: Application, val appId: String) {
        var notificationConfig: NotificationConfig? = null
            private set
        var pushKitConfig: PushKitConfig? = null
            private set
        var geofenceConfig: GeofenceConfig? = null
            private set
        var cardConfig: CardConfig? = null
            private set
        var fcmConfig: FcmConfig? = null
            private set

        fun configureNotificationMetaData(config: NotificationConfig): Builder = apply { notificationConfig = config }
        fun configurePushKit(config: PushKitConfig): Builder = apply { pushKitConfig = config }
        fun configureGeofence(config: GeofenceConfig): Builder = apply { geofenceConfig = config }
        fun configureCards(config: CardConfig): Builder = apply { cardConfig = config }
        fun configureFcm(config: FcmConfig): Builder = apply { fcmConfig = config }
        fun build(): MoEngage = MoEngage(this)
    }

    companion object {
        @JvmStatic
        fun initialiseDefaultInstance(moEngage: MoEngage) {
            val builder = moEngage.builder
            val instance = SdkInstance(
                InstanceMeta(builder.appId, true, AccountMeta(builder.appId)),
                builder.application.applicationContext,
                InitConfig(
                    builder.appId,
                    PushConfig(builder.pushKitConfig ?: PushKitConfig(false), builder.fcmConfig ?: FcmConfig(true)),
                    builder.cardConfig ?: CardConfig(-1, -1)
                )
            )
            SdkInstanceManager.addInstance(instance)
        }
    }
}
