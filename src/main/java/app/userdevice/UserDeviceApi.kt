package app.userdevice

import com.ixdenex.android.api.domain.pojo.ACUserDevice
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * API definition for the user device endpoints.
 */
interface UserDeviceApi {

    /**
     * Registers the user device.
     *
     * @param userDevice A [ACUserDevice] sent as the request body
     */
    @POST("user/device/")
    fun registerUserDevice(@Body userDevice: ACUserDevice): Call<Void>

    /**
     * Registers the device for notifications.
     *
     * @param userDevice A [ACUserDevice] sent as the request body
     */
    @POST("notifications/device/")
    fun registerNotificationDevice(@Body userDevice: ACUserDevice): Call<Void>
}
