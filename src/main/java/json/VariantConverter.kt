package json

import com.amplitude.experiment.Variant
import org.json.JSONException
import org.json.JSONObject

/**
 * Stores a [Variant] as a JSON object string: "value", and "payload" when it has one.
 */
object VariantConverter {

    fun toJson(variant: Variant): String {
        val json = JSONObject()
        json.put("value", variant.value)
        if (variant.payload != null) json.put("payload", variant.payload)
        if (variant.expKey != null) json.put("expKey", variant.expKey)
        return json.toString()
    }

    /** Null when the string is not a JSON object with a "value". */
    fun fromJson(json: String): Variant? {
        return try {
            val obj = JSONObject(json)
            if (!obj.has("value")) return null
            Variant(
                obj.optString("value"),
                if (obj.has("payload")) obj.get("payload") else null,
                if (obj.has("expKey")) obj.getString("expKey") else null
            )
        } catch (e: JSONException) {
            null
        }
    }
}
