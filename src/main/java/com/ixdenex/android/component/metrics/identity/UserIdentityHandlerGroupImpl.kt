/*
 * Sends user identity and advertising-id updates to four analytics platforms and to Crashlytics.
 * On construction it registers itself as a user-info observer and applies the login state returned
 * by that call right away. Later changes arrive through onUserInfoChanged. On both paths the
 * platforms are identified only when the state is LoggedIn. The handlers map, keyed by platform
 * class, is the lookup behind every per-platform call.
 */
package com.ixdenex.android.component.metrics.identity

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.app.data.interactors.analytics.platforms.AmplitudePlatform
import com.ixdenex.android.app.data.interactors.analytics.platforms.BranchPlatform
import com.ixdenex.android.app.data.interactors.analytics.platforms.FirebasePlatform
import com.ixdenex.android.app.data.interactors.analytics.platforms.MoEngagePlatform
import com.ixdenex.android.app.data.user.UserInfoObserver
import com.ixdenex.android.app.data.user.UserInfoObserverRegistry
import com.ixdenex.android.app.data.user.UserInfoState
import identity.AnalyticsIdentityHandler
import identity.IdentityHandler
import kotlin.reflect.KClass
import logging.Logger
import org.json.JSONObject

class UserIdentityHandlerGroupImpl(
        userInfoObserverFactory: UserInfoObserverRegistry,
        private val amplitudePlatform: AmplitudePlatform,
        private val branchPlatform: BranchPlatform,
        private val firebasePlatform: FirebasePlatform,
        private val moEngagePlatform: MoEngagePlatform
) : AnalyticsIdentityHandler, UserInfoObserver {

    /**
     * Created on first use, so the Crashlytics instance is looked up only when an id is first set.
     */
    val crashlytics: FirebaseCrashlytics by lazy { FirebaseCrashlytics.getInstance() }

    private val handlers: Map<KClass<out IdentityHandler>, IdentityHandler>

    init {
        handlers = mapOf(
                AmplitudePlatform::class to amplitudePlatform,
                BranchPlatform::class to branchPlatform,
                FirebasePlatform::class to firebasePlatform,
                MoEngagePlatform::class to moEngagePlatform
        )
        // Must come after the map is assigned, because a logged-in state calls onUserIdentified at
        // once, and that reads handlers.
        handleLoginState(userInfoObserverFactory.addObserver(this))
    }

    private fun getHandler(tracker: KClass<out IdentityHandler>): IdentityHandler {
        // Throws for any class that is not one of the four registered keys.
        return handlers[tracker]!!
    }

    private fun setAdId(id: String?) {
        amplitudePlatform.trackAttribute("ad_id" to id)
        JSONObject().put("ad_id", id)
        // Crashlytics keys take non-null strings, so a null id is recorded as an empty string.
        // setCrashlyticsUserId does the same.
        crashlytics.setCustomKey("ad_id", id ?: "")
    }

    private fun setCrashlyticsUserId(id: String?) {
        crashlytics.setUserId(id ?: "")
    }

    private fun handleLoginState(loginState: UserInfoState) {
        when (loginState) {
            is UserInfoState.LoggedIn -> {
                onUserIdentified(loginState.user.id)
            }
            else -> {}
        }
    }

    /**
     * The vararg parameter shadows the handlers field here, so only the classes passed in are
     * updated.
     */
    fun applyAdId(id: String?, vararg handlers: KClass<out IdentityHandler>) {
        handlers.forEach { getHandler(it).setDeviceId(id) }
    }

    private fun identifyHandlers(id: String?, vararg handlers: KClass<out IdentityHandler>) {
        handlers.forEach { getHandler(it).setIdentity(id) }
    }

    override fun onUserIdentified(id: String?) {
        setCrashlyticsUserId(id)
        identifyHandlers(id, *handlers.keys.toTypedArray())
    }

    override fun onAdIdChanged(id: String?) {
        setAdId(id)
        // Passes every registered key, so all four platforms receive the new device id.
        applyAdId(id, *handlers.keys.toTypedArray())
    }

    override fun onUserInfoChanged(loginState: UserInfoState) {
        Logger.e("On Changed : $loginState")
        handleLoginState(loginState)
    }
}
