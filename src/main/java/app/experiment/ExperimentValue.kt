/*
 * A common read interface over experiment sources, where each getter may yield null.
 */
package app.experiment

import org.json.JSONException
import org.json.JSONObject

interface ExperimentValue {
    fun getString(): String?
    fun getBoolean(): Boolean?

    @Throws(JSONException::class)
    fun getJson(): JSONObject?
}
