// Stand-in for MoEngage core SDK's SdkInstanceManager (moe-android-sdk is not served): the workspaces initialised in this process.
package com.moengage.core.internal

import com.moengage.core.internal.model.SdkInstance

object SdkInstanceManager {
    private val instances = LinkedHashMap<String, SdkInstance>()
    private var defaultInstance: SdkInstance? = null

    @Synchronized
    fun addInstance(sdkInstance: SdkInstance) {
        instances[sdkInstance.instanceMeta.instanceId] = sdkInstance
        if (sdkInstance.instanceMeta.isDefaultInstance) defaultInstance = sdkInstance
    }

    /** The default workspace's instance, or null before MoEngage is initialised. */
    @Synchronized
    fun getInstance(): SdkInstance? = defaultInstance

    /** The same default instance, under the name the cards UI calls. */
    @Synchronized
    fun getDefaultInstance(): SdkInstance? = defaultInstance

    @Synchronized
    fun getSdkInstances(): Map<String, SdkInstance> = LinkedHashMap(instances)

    @Synchronized
    fun getInstanceForAppId(appId: String): SdkInstance? = instances[appId]
}
