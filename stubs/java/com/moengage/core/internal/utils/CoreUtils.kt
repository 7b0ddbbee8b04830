// Stand-in for MoEngage core SDK's internal utils (moe-android-sdk is not served): ids, clocks and JSON helpers.
package com.moengage.core.internal.utils

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import com.moengage.core.internal.model.Dimensions
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.rest.RequestBuilder
import com.moengage.core.internal.rest.RequestType
import com.moengage.core.model.AccountMeta
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

object CoreUtils {
    fun getAccountMeta(sdkInstance: SdkInstance): AccountMeta = sdkInstance.instanceMeta.accountMeta

    fun generateUniqueId(): String = UUID.randomUUID().toString()

    fun getManufacturer(): String = android.os.Build.MANUFACTURER ?: ""

    /** The screen's size in pixels. */
    fun deviceDimensions(context: Context): Dimensions =
        context.resources.displayMetrics.let { Dimensions(it.widthPixels, it.heightPixels) }

    /** dp to whole pixels at the screen's density. */
    fun dpToPx(context: Context, dp: Double): Int = (dp * context.resources.displayMetrics.density).toInt()

    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** A large or extra-large screen. */
    fun isTablet(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE

    /** A URL whose path ends in .gif. */
    fun isGif(url: String): Boolean =
        (Uri.parse(url).path ?: url).endsWith(".gif", ignoreCase = true)

    /** Whether animated GIFs are shown (Glide's GIF decoding is on the class path). */
    fun canShowGif(): Boolean = try {
        Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable")
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}

object TimeUtils {
    fun currentMillis(): Long = System.currentTimeMillis()
}

fun currentMillis(): Long = System.currentTimeMillis()

fun currentSeconds(): Long = System.currentTimeMillis() / 1000

fun setToJsonArray(values: Set<String>): JSONArray = JSONArray().also { array -> values.forEach { array.put(it) } }

fun listToJsonArray(values: Collection<String>): JSONArray = JSONArray().also { array -> values.forEach { array.put(it) } }

fun JSONArray.toStringSet(): Set<String> = (0 until length()).mapTo(LinkedHashSet()) { getString(it) }

/** Builds a JSONObject one key at a time. */
open class JsonBuilder(private val json: JSONObject = JSONObject()) {
    fun putString(key: String, value: String?): JsonBuilder = apply { json.put(key, value) }
    fun putLong(key: String, value: Long): JsonBuilder = apply { json.put(key, value) }
    fun putInt(key: String, value: Int): JsonBuilder = apply { json.put(key, value) }
    fun putBoolean(key: String, value: Boolean): JsonBuilder = apply { json.put(key, value) }
    fun putJsonArray(key: String, value: JSONArray): JsonBuilder = apply { json.put(key, value) }
    fun putJsonObject(key: String, value: JSONObject): JsonBuilder = apply { json.put(key, value) }
    fun build(): JSONObject = json
    fun toJson(): JSONObject = json
}

/** Request bodies are built the same way. */
class PayloadBuilder : JsonBuilder()

object RestUtils {
    private const val BASE_URL = "https://sdk-01.moengage.com"

    fun baseUriBuilder(sdkInstance: SdkInstance): Uri.Builder = Uri.parse(BASE_URL).buildUpon()

    fun buildRequest(uri: Uri, requestType: RequestType, sdkInstance: SdkInstance): RequestBuilder =
        RequestBuilder(uri, requestType).header("MOE-APPKEY", sdkInstance.instanceMeta.accountMeta.appId)
}
