/*
 * Sends analytics attributes, events and screen states to Mixpanel. It uses one client that is
 * built on first use from the application and an API token string resource. Every property map
 * goes through MapFormatter before it reaches the client. The attribute, event and state calls
 * also write the formatted data through AppLogger.e first. Identify, reset, flush and
 * super-property calls go straight to the client without logging.
 */
package com.ixdenex.android.app.data.interactors.analytics.platforms

import analytics.AnalyticsPlatform
import android.app.Application
import com.ixdenex.android.R
import com.ixdenex.android.app.util.MapFormatter
import com.mixpanel.android.mpmetrics.MixpanelAPI
import logging.Logger as AppLogger

class MixPanelPlatform(app: Application) : AnalyticsPlatform("mixpanel", true) {
    /**
     * The client is created on first access, so constructing the platform does not touch the
     * Mixpanel SDK; that one instance serves every later call.
     */
    private val mixpanel: MixpanelAPI by lazy {
        MixpanelAPI.getInstance(
            app,
            app.getString(R.string.mixpanel_api)
        )
    }

    override fun setAttributes(properties: Map<String, Any?>) {
        AppLogger.e("[MixPanel][Attribute] " + MapFormatter.format(properties))
        mixpanel.C().j(MapFormatter.format(properties))
    }

    override fun trackEvent(name: String, properties: Map<String, Any?>) {
        AppLogger.e("[MixPanel][Event] $name -> " + MapFormatter.format(properties))
        mixpanel.V(name, MapFormatter.format(properties))
    }

    override fun trackState(name: String) {
        AppLogger.e("[MixPanel][State] $name")
        mixpanel.U(name)
    }

    fun flush() {
        mixpanel.s()
    }

    fun identify(userId: String) {
        mixpanel.H(userId)
        mixpanel.C().m(userId)
    }

    fun reset() {
        mixpanel.S()
    }

    /**
     * The pairs become a map first, so with duplicate keys the last pair wins, as toMap does.
     */
    fun registerSuperProperties(vararg properties: Pair<String, Any?>) {
        mixpanel.R(MapFormatter.format(properties.toMap()))
    }
}
