// Stand-in for MoEngage core SDK's SdkInstance and InstanceMeta (moe-android-sdk is not served): one workspace's logger, task runner, remote config and in-memory user data.
package com.moengage.core.internal.model

import android.content.Context
import com.moengage.core.config.FcmConfig
import com.moengage.core.config.PushKitConfig
import com.moengage.core.internal.executor.TaskManager
import com.moengage.core.internal.initialisation.InitConfig
import com.moengage.core.internal.initialisation.PushConfig
import com.moengage.core.internal.logger.Logger
import com.moengage.core.model.AccountMeta

data class InstanceMeta(
    val instanceId: String,
    val isDefaultInstance: Boolean,
    val accountMeta: AccountMeta
)

/** Remote config of a workspace; with no MoEngage server the app and its modules stay enabled. */
class RemoteConfig(val isAppEnabled: Boolean = true, val moduleStatus: ModuleStatus = ModuleStatus())

class ModuleStatus(val isCardsEnabled: Boolean = true, val isInAppEnabled: Boolean = true)

class SdkInstance(
    val instanceMeta: InstanceMeta,
    val context: Context,
    val initConfig: InitConfig = InitConfig(
        instanceMeta.accountMeta.appId,
        PushConfig(PushKitConfig(false), FcmConfig(true))
    )
) {
    val logger: Logger = Logger(instanceMeta.instanceId)
    val taskManager: TaskManager = TaskManager()
    var remoteConfig: RemoteConfig = RemoteConfig()
    val userStore: UserStore = UserStore()
    var isAdIdTrackingEnabled: Boolean = false
}

/** What the analytics helper was given for this workspace: user attributes, events, push token. */
class UserStore {
    val attributes: MutableMap<String, Any?> = LinkedHashMap()
    val events: MutableList<Pair<String, Map<String, Any?>>> = ArrayList()
    var uniqueId: String? = null
    var pushToken: String? = null
    val updatedTokenTypes: MutableSet<PushTokenType> = LinkedHashSet()

    @Synchronized
    fun logout() {
        uniqueId = null
        attributes.clear()
    }
}
