/*
 * Sends a non-empty token through AccountActionApi.deactivateAccount, with one request outstanding
 * at a time, guarded by the sending flag. The flag is cleared on success or on any failure other
 * than status -1, 502 or 503. For those three codes the callback reposts the same value after 2.5
 * seconds without clearing the flag, so dispatch calls made meanwhile are ignored until a later
 * attempt ends.
 */
package com.ixdenex.android.app.data.usecase.social.device

import android.os.Handler
import android.text.TextUtils
import api.endpoints.AccountActionApi
import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.app.util.ValueRunnable
import app.share.ShareDispatcher

class DeviceAdIdSender(var api: AccountActionApi) : ShareDispatcher {
    /**
     * True from the first send until success or a non-retried failure, including while a retry is
     * waiting on the Handler.
     */
    private var sending = false
    private fun sendAdId(adId: String?) {
        api.deactivateAccount(adId, DeviceAdIdCallback(adId))
    }

    override fun dispatch(token: String, shareTarget: ShareDispatcher.ShareTarget) {
        if (!sending && !TextUtils.isEmpty(token)) {
            sending = true
            sendAdId(token)
        }
    }

    inner class DeviceAdIdCallback(adId: String?) : BoundResponseHandler<Void>(adId) {
        override fun onFailure(statusCode: Int, errorCode: Int, body: JsonObject?, t: Throwable) {
            // Any other status code ends the attempt and clears the flag so that a later dispatch
            // can send again.
            if (statusCode != -1 && statusCode != 502 && statusCode != 503) {
                sending = false
                try {
                    throw RuntimeException("Status Code: $statusCode", t)
                } catch (e: Exception) {
                }
            } else {
                // Retry later on these status codes
                val runnable = DeviceAdIdRetryTask(binding as String)
                val handler = Handler()
                handler.postDelayed(runnable, 2500L)
            }
        }

        override fun onSuccess(statusCode: Int, response: Void?, headers: Map<String, String>) {
            sending = false
        }

        /**
         * Carries the value bound to the callback so the retry resends the same token, again
         * through a fresh DeviceAdIdCallback.
         */
        inner class DeviceAdIdRetryTask(value: String) : ValueRunnable<String>(value) {
            override fun run() {
                val token = value
                sendAdId(token)
            }
        }
    }
}
