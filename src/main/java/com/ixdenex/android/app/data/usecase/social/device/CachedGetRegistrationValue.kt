/*
 * Adapts token retrieval to an EventSource: each addListener call asks FcmTokenProvider for a
 * token and hands it to the callback together with the stored "adid" preference value.
 */
package com.ixdenex.android.app.data.usecase.social.device

import android.content.Context
import com.ixdenex.android.domain.usecase.util.EventSource
import app.messaging.FcmTokenProvider
import preferences.PreferenceStore

class CachedGetRegistrationValue(private val context: Context, val preferences: PreferenceStore) : EventSource {
    override fun addListener(callback: EventSource.EventListener) {
        FcmTokenProvider.requestToken(context) {
            callback.onEvent(it, preferences.getString("adid"))
        }
    }
}
