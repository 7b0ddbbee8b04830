/*
 * Adapts a Firebase Remote Config value to ExperimentValue, reading it again on each call.
 */
package app.experiment

import org.json.JSONException
import org.json.JSONObject
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue

class JsonElementValue(private val value: FirebaseRemoteConfigValue) : ExperimentValue {
    override fun getString(): String = value.asString()

    override fun getBoolean(): Boolean? = value.asBoolean()

    @Throws(JSONException::class)
    override fun getJson(): JSONObject? {
        // The string is parsed on every call, so text that is not JSON throws JSONException
        // instead of returning null.
        return JSONObject(value.asString())
    }
}
