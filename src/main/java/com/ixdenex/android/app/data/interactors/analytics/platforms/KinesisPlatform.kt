/*
 * Records analytics events and user-session records as JSON strings into a Kinesis recorder that
 * buffers them under the app cache directory, and uploads the buffer every ten seconds.
 * Construction builds Cognito credentials and the recorder, then fetches location info (IP
 * address, city, country) once on a coroutine and starts the flush loop whether or not that fetch
 * succeeds. Event and session records share mutable state: deviceId, sessionId and eventInfo stay
 * null until setDeviceId, startSession and the fetch have run, so records made earlier carry nulls
 * for them. The stream name is picked per record from the dev/staging flag.
 */
package com.ixdenex.android.app.data.interactors.analytics.platforms

import javax.inject.Inject
import javax.inject.Singleton
import dagger.hilt.android.qualifiers.ApplicationContext

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisRecorder
import com.amazonaws.regions.Regions
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.app.data.analytics.DeviceNameProvider
import com.ixdenex.android.app.data.util.isBoxedPrimitive
import com.ixdenex.android.app.util.AppInfo
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.entity.social.user.EventInfo
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import app.util2.DateUtils
import executor.BackgroundExecutors
import api.client.HttpStatusCodes
import identity.IdentityHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import retrofit2.awaitResponse
import api.endpoints.AppUpdateApi
import app.analytics.EventTracker
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

@Singleton
class KinesisPlatform @Inject constructor(
    @ApplicationContext private val context: Context,
    private val moshi: Moshi,
    private val commonApi: AppUpdateApi,
    private val prefs: AppPreferences
) : EventTracker, IdentityHandler {

    /**
     * Empty; holds no members.
     */
    companion object {}

    private val credentialsProvider: CognitoCachingCredentialsProvider
    private val recorder: KinesisRecorder
    private val jsonAdapter: JsonAdapter<JSONObject>
    private val handler: Handler
    /**
     * Written once by getEventInfo on an IO thread and read by both record builders on the
     * caller's thread; null until that lookup finishes.
     */
    private var eventInfo: EventInfo? = null
    private var userId: String? = null
    private var deviceId: String? = null
    /**
     * Set only by startSession, so events recorded before it have no session id.
     */
    private var sessionId: String? = null

    init {
        val region = Regions.US_EAST_2
        credentialsProvider = CognitoCachingCredentialsProvider(
            context,
            "YOUR_IDENTITY_POOL_ID",
            region
        )
        recorder = KinesisRecorder(context.cacheDir, region, credentialsProvider)
        jsonAdapter = moshi.adapter(JSONObject::class.java)
        handler = Handler(Looper.getMainLooper())

        // getEventInfo starts the flush loop itself on success, so the catch starts it only on
        // failure; this keeps exactly one loop running.
        MainScope().launch {
            try {
                getEventInfo()
            } catch (t: Throwable) {
                // The flush loop is started even when the event info lookup fails
                schedulePeriodicFlush()
            }
        }
    }

    /**
     * Builds the record for the session stream, with device, locale, carrier, location and full
     * user profile fields. It has no event_type or session_id, unlike buildEventJson.
     */
    private fun buildSessionData(): JSONObject {
        val json = JSONObject()
        json.put("app_version_id", "2.37.0")
        json.put("event_time", DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"))
        json.put("device_id", deviceId)
        json.put("platform", "android")
        json.put("device_manufacturer", Build.MANUFACTURER.lowercase(Locale.getDefault()))
        json.put("device_model", Build.MODEL.lowercase(Locale.getDefault()))
        json.put("device_brand", Build.BRAND.lowercase(Locale.getDefault()))
        // In org.json, put with a null value removes the key instead of storing JSON null, so
        // these entries and any null lookups below leave the key absent.
        json.put("device_family", null)
        json.put("device_name", DeviceNameProvider.name())
        json.put("device_type", null)
        json.put("os_name", "android")
        json.put("os_version", Build.VERSION.RELEASE.lowercase(Locale.getDefault()))
        val language = Locale.getDefault()
        // Joins the lowercased language and the country code, e.g. Locale en_US gives "en-US", and
        // a locale without a country gives "en-".
        json.put(
            "language",
            "${language.language.lowercase(Locale.getDefault())}-${Locale.getDefault().country}"
        )
        val telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        json.put("ip_address", eventInfo?.ipAddress)
        json.put("city", eventInfo?.city)
        json.put("country", eventInfo?.country)
        json.put("device_carrier", telManager.simOperatorName)
        val user = UserAuth.getUser()
        // When no user is signed in, every profile key is put as null, which leaves those keys
        // out.
        if (user != null) {
            val dateJoined =
                user.dateJoined?.let { DateUtils.reformatDateTime(it, "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'") }
            json.put("user_id", user.id)
            json.put("username", user.username)
            json.put("email", user.email)
            json.put("date_joined", dateJoined)
            json.put("followers", user.followersCount)
            json.put("following", user.followingCount)
            json.put("caption", user.caption)
            json.put("locale", user.locale)
            json.put("lomotifs", user.lomotifsCount)
        } else {
            json.put("user_id", null)
            json.put("username", null)
            json.put("email", null)
            json.put("date_joined", null)
            json.put("followers", null)
            json.put("following", null)
            json.put("caption", null)
            json.put("locale", null)
            json.put("lomotifs", null)
        }
        return json
    }

    /**
     * When properties contains action_time, its value must be a non-null String or the cast
     * throws. That value then becomes both event_time and the action_time inside event_properties,
     * so the two always match.
     */
    private fun buildEventJson(eventName: String, properties: Map<String, Any?>): String {
        val eventTime = if (properties.containsKey("action_time")) {
            properties["action_time"] as String
        } else {
            DateUtils.formatNow("yyyy-MM-dd HH:mm:ss")
        }

        val json = JSONObject()
        // The same eventTime is passed on, so an action_time added there equals event_time.
        json.put("event_properties", buildEventProperties(properties, eventTime))
        json.put("app_version_id", "2.37.0")
        json.put("event_type", eventName)
        json.put("device_id", deviceId)
        json.put("session_id", sessionId)
        json.put("platform", "android")
        json.put("device_manufacturer", Build.MANUFACTURER.lowercase(Locale.getDefault()))
        json.put("device_model", Build.MODEL.lowercase(Locale.getDefault()))
        json.put("device_brand", Build.BRAND.lowercase(Locale.getDefault()))
        json.put("device_family", null)
        json.put("device_name", DeviceNameProvider.name())
        json.put("device_type", null)
        json.put("os_name", "android")
        json.put("os_version", Build.VERSION.RELEASE.lowercase(Locale.getDefault()))
        val language = Locale.getDefault()
        json.put(
            "language",
            "${language.language.lowercase(Locale.getDefault())}-${Locale.getDefault().country}"
        )
        val telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        json.put("ip_address", eventInfo?.ipAddress)
        json.put("city", eventInfo?.city)
        json.put("country", eventInfo?.country)
        json.put("event_time", eventTime)
        json.put("device_carrier", telManager.simOperatorName)
        val user = UserAuth.getUser()
        if (user != null) {
            json.put("user_id", user.id)
        } else {
            json.put("user_id", null)
        }

        return jsonAdapter.toJson(json)
    }

    /**
     * Copies only null values, values that isBoxedPrimitive accepts, Strings and Collections. For
     * example, {"screen": "home", "tags": ["a","b"], "obj": someObject} gives screen, tags as a
     * JSONArray, and an added action_time, while obj is dropped.
     */
    private fun toJsonProperties(properties: Map<String, Any?>, now: String): JSONObject {
        val json = JSONObject()

        // An action_time supplied by the caller is never overwritten.
        if (!properties.containsKey("action_time")) {
            json.put("action_time", now)
        }
        for (key in properties.keys) {
            val value = properties[key]
            // Values of any other type are left out
            when {
                // Putting null removes the key, so null properties do not appear in the output.
                value == null -> json.put(key, value)
                value.isBoxedPrimitive() || value is String -> json.put(key, value)
                value is Collection<*> -> {
                    val array = JSONArray(value)
                    json.put(key, array)
                }
            }
        }

        return json
    }

    private fun buildEventProperties(properties: Map<String, Any?>, now: String): JSONObject {
        return toJsonProperties(properties, now)
    }

    /**
     * Posts to the main-looper handler, so the callback runs on the main thread even when
     * scheduled from the IO dispatcher.
     */
    private fun schedulePeriodicFlush() {
        handler.postDelayed({ runPeriodicFlush() }, 10 * 1000)
    }

    /**
     * Reschedules itself after each flush, giving a flush every 10 seconds for the life of the
     * process.
     */
    private fun runPeriodicFlush() {
        flushInBackground()
        schedulePeriodicFlush()
    }

    /**
     * Fetches event info on Dispatchers.IO and stores it in eventInfo and in preferences, then
     * starts the flush loop. Any throw before the last line skips that scheduling, which the catch
     * in init covers.
     */
    private suspend fun getEventInfo() {
        withContext(Dispatchers.IO) {
            val call = commonApi.getEventInfo()
            val response = try {
                call.awaitResponse()
            } catch (throwable: Throwable) {
                // Transport failures are reported as domain errors
                when (throwable) {
                    is NoConnectivityException,
                    is ConnectException,
                    is UnknownHostException -> throw NoConnectionException
                    is SocketTimeoutException -> throw ConnectionTimeoutException
                    is JsonSyntaxException -> throw JsonFormatException
                    else -> throw throwable
                }
            }

            // For error responses, the lambda passed to mapErrorCode reports whether the request
            // carried an Authorization header.
            if (!response.isSuccessful) {
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
            response.code()
            HttpStatusCodes.created
            // A null body throws, so the stored-value fallback below runs only when convert yields
            // null.
            response.body() ?: throw ResponseMissingException
            eventInfo = response.body()?.convert()

            // Fall back to the last stored values
            if (eventInfo == null) {
                // Reads the values saved by the previous successful run; on first launch all three
                // are null.
                val ipAddress = prefs.getPreferences().getString("event_ipa", null)
                val city = prefs.getPreferences().getString("event_cty", null)
                val country = prefs.getPreferences().getString("event_ctry", null)
                eventInfo = EventInfo(ipAddress, country = country, city = city)
            }

            // Writes back whatever eventInfo now holds, so a fallback result is saved again as is.
            prefs.newEditor()
                .putString("event_ipa", eventInfo?.ipAddress)
                .putString("event_cty", eventInfo?.city)
                .putString("event_ctry", eventInfo?.country)
                .apply()

            schedulePeriodicFlush()
        }
    }

    private fun flushInBackground() {
        // submitAllRecords does blocking network upload, so it runs on a background executor
        // rather than on the main-thread handler callback.
        BackgroundExecutors.getInstance().forLightWeightBackgroundTasks().submit(Runnable { flushRecorder() })
    }

    private fun flushRecorder() {
        recorder.submitAllRecords()
    }

    /**
     * The stored userId is not read by either record builder; both take the user from UserAuth
     * instead.
     */
    override fun setIdentity(userId: String?) {
        Logger.e("Data Migration - setUserId=$userId")
        this.userId = userId
    }

    /**
     * Must be called before startSession, or the session id starts with "null".
     */
    override fun setDeviceId(deviceId: String?) {
        this.deviceId = deviceId
    }

    override fun trackEvent(name: String, properties: Map<String, Any?>) {
        recordEvent(name, properties)
    }

    /**
     * Builds the event JSON and saves it to the recorder's local buffer only. Upload happens later
     * in the periodic flush.
     */
    fun recordEvent(name: String, properties: Map<String, Any?>) {
        Logger.e("recordEvent")
        val data = buildEventJson(name, properties)
        Logger.e("Recording data = [$data]")
        val kinesisStream =
            if (AppInfo.getInstance().isDevOrStaging) "events_dev" else "events"
        Logger.e("Sending to stream named $kinesisStream")
        recorder.saveRecord(data.toByteArray(), kinesisStream)
    }

    /**
     * Each call replaces sessionId with deviceId, "_" and a random UUID, so every later event
     * belongs to the new session. A null deviceId yields "null_<uuid>".
     */
    fun startSession() {
        sessionId = deviceId + "_" + UUID.randomUUID().toString()
        Logger.e("recordStartSession")
        val json = buildSessionData()
        // The session record is serialized directly here, while event records are serialized
        // inside buildEventJson.
        val data = jsonAdapter.toJson(json)
        Logger.e("Recording data = [$data]")
        val kinesisStream =
            if (AppInfo.getInstance().isDevOrStaging) "user_session_dev" else "user_session"
        Logger.e("Sending to stream named $kinesisStream")
        recorder.saveRecord(data.toByteArray(), kinesisStream)
    }
}
