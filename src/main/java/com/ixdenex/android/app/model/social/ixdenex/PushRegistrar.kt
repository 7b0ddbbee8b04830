/*
 * Subscribes to an event source and passes each event that has both a key and a value to two
 * optional handlers: the value to the dispatcher, and the key and value to the requester.
 */
package com.ixdenex.android.app.model.social.ixdenex

import com.ixdenex.android.domain.usecase.util.EventSource
import app.share.ShareDispatcher
import app.share.ShareRequester

class PushRegistrar(
    private val registrationValueProvider: EventSource,
    private val updateDeviceIdHandler: ShareDispatcher?,
    private val registerPushIdHandler: ShareRequester?
) {
    /**
     * Each call adds another listener, so calling it twice forwards every event twice.
     */
    fun registerDevices() {
        registrationValueProvider.addListener(object : EventSource.EventListener {
            override fun onEvent(key: String?, value: String?) {
                if (key == null || value == null) {
                    return
                }

                updateDeviceIdHandler?.dispatch(value, object : ShareDispatcher.ShareTarget {})
                registerPushIdHandler?.request(
                    key,
                    value,
                    object : ShareRequester.ShareResultListener {}
                )
            }
        })
    }
}
