/*
 * Implements AccountActionApi by building ACUserDevice bodies and posting them through Retrofit,
 * with ApiResponseCallback relaying the asynchronous result to the caller's BoundResponseHandler.
 */
package app.userdevice

import com.ixdenex.android.api.domain.pojo.ACUserDevice
import api.endpoints.AccountActionApi
import app.callback.BoundResponseHandler
import app.network3.ApiResponseCallback

/**
 * Registers user devices with the back-end server.
 */
class UserDeviceRepository(private val userDeviceApi: UserDeviceApi) : AccountActionApi {

    override fun submitAccountAction(
        name: String?,
        registrationId: String?,
        deviceId: String?,
        callback: BoundResponseHandler<Void>
    ) {
        // Nullable inputs are copied as they are, while os and cloudMessageType are always fixed
        // to android and FCM.
        val acUserDevice = ACUserDevice().apply {
            this.name = name
            this.registrationId = registrationId
            this.deviceId = deviceId
            os = "android"
            cloudMessageType = "FCM"
        }
        userDeviceApi.registerNotificationDevice(acUserDevice)
            .enqueue(ApiResponseCallback(callback))
    }

    /**
     * Only deviceId and os are set here, and the body goes to user/device/ rather than the
     * notification endpoint.
     */
    override fun deactivateAccount(deviceId: String?, callback: BoundResponseHandler<Void>) {
        val acUserDevice = ACUserDevice().apply {
            this.deviceId = deviceId
            os = "android"
        }
        userDeviceApi.registerUserDevice(acUserDevice)
            .enqueue(ApiResponseCallback(callback))
    }
}
