/*
 * Registers the device through AccountActionApi.submitAccountAction, sending the name from
 * DeviceNameProvider along with the two identifiers passed to request. The registrationSent flag
 * blocks new requests while one is in flight or waiting to retry, and success or a non-retried
 * failure clears it. Status -1, 502 and 503 schedule the same call again after 2.5 seconds, and
 * this repeats until some other outcome arrives.
 */
package com.ixdenex.android.app.data.usecase.social.device

import android.os.Handler
import android.text.TextUtils
import api.endpoints.AccountActionApi
import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.app.data.analytics.DeviceNameProvider
import timber.log.Timber
import app.share.ShareRequester

class DeviceRegistrationSender(var api: AccountActionApi) : ShareRequester {
    /**
     * Cleared on success, so it marks a request in progress rather than a completed registration.
     */
    private var registrationSent = false
    private fun sendRegistration(token: String?, deviceId: String?) {
        api.submitAccountAction(DeviceNameProvider.name(), token, deviceId, object : BoundResponseHandler<Void>() {
            override fun onSuccess(statusCode: Int, response: Void?, headers: Map<String, String>) {
                registrationSent = false
            }

            override fun onFailure(statusCode: Int, errorCode: Int, body: JsonObject?, t: Throwable) {
                Timber.Forest.e("Status Code = $statusCode")
                Timber.Forest.e("Error Code = $errorCode")
                if (statusCode != -1 && statusCode != 502 && statusCode != 503) {
                    registrationSent = false
                    try {
                        throw RuntimeException("Status Code: $statusCode", t)
                    } catch (e: Exception) {
                    }
                } else {
                    // Retry later on these status codes
                    val handler = Handler()
                    handler.postDelayed({ sendRegistration(token, deviceId) }, 2500L)
                }
            }
        })
    }

    override fun request(deviceId: String, token: String, resultListener: ShareRequester.ShareResultListener) {
        // Both values must be non-empty; calls with either one blank, or made while a request is
        // pending, are dropped.
        if (!registrationSent && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(deviceId)) {
            registrationSent = true
            sendRegistration(deviceId, token)
        }
    }
}
