// Stand-in for MoEngage core SDK's MoEAnalyticsHelper (moe-android-sdk is not served): records the user attributes and events it is given on the workspace's SdkInstance (no MoEngage server).
package com.moengage.core.analytics

import android.content.Context
import com.moengage.core.Properties
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.model.AccountMeta
import com.moengage.core.model.AppStatus
import com.moengage.core.model.UserGender
import java.util.Date

/**
 * Records attributes and events in the default instance's in-memory UserStore instead of sending
 * them to a server; every call is dropped silently before initialisation, and the account-specific
 * trackEvent only finds instances keyed by that app id.
 */
object MoEAnalyticsHelper {

    fun setUserName(context: Context, value: String) = setUserAttribute(context, "USER_ATTRIBUTE_USER_NAME", value)

    fun setGender(context: Context, gender: UserGender) =
        setUserAttribute(context, "USER_ATTRIBUTE_USER_GENDER", gender.name.lowercase())

    fun setEmailId(context: Context, value: String) = setUserAttribute(context, "USER_ATTRIBUTE_USER_EMAIL", value)

    fun setBirthDate(context: Context, birthDate: Date) =
        setUserAttribute(context, "USER_ATTRIBUTE_USER_BDAY", birthDate)

    fun setLocation(context: Context, latitude: Double, longitude: Double) =
        setUserAttribute(context, "last_known_location", doubleArrayOf(latitude, longitude))

    fun setAppStatus(context: Context, status: AppStatus) =
        trackEvent(context, if (status == AppStatus.INSTALL) "INSTALL" else "UPDATE", Properties())

    fun setUniqueId(context: Context, uniqueId: String) {
        SdkInstanceManager.getInstance()?.userStore?.let { synchronized(it) { it.uniqueId = uniqueId } }
    }

    fun setUserAttribute(context: Context, attributeName: String, attributeValue: Any) {
        SdkInstanceManager.getInstance()?.userStore?.let {
            synchronized(it) { it.attributes[attributeName] = attributeValue }
        }
    }

    fun trackEvent(context: Context, eventName: String, properties: Properties) {
        SdkInstanceManager.getInstance()?.let { record(it, eventName, properties) }
    }

    fun trackEvent(context: Context, eventName: String, properties: Properties, accountMeta: AccountMeta) {
        SdkInstanceManager.getInstanceForAppId(accountMeta.appId)?.let { record(it, eventName, properties) }
    }

    private fun record(instance: SdkInstance, eventName: String, properties: Properties) {
        val store = instance.userStore
        synchronized(store) { store.events.add(eventName to LinkedHashMap(properties.attributes)) }
    }
}
