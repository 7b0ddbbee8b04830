/*
 * Lets Moshi read and write org.json JSONObject values: incoming JSON objects are decoded to a map
 * and wrapped, and outgoing objects are written as their own JSON text.
 */
package com.ixdenex.android.app.util.moshi

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject

@Instrumented
class MoshiJSONObjectAdapter {

    @FromJson
    fun fromJson(reader: JsonReader): JSONObject? {
        // Any value that is not a JSON object, such as an array or a string, fails the cast and
        // yields null.
        val src = reader.readJsonValue() as? Map<*, *>
        return try {
            src?.let {
                JSONObject(src)
            }

        } catch (e: JSONException) {
            null
        }
    }

    @ToJson
    fun toJson(writer: JsonWriter, jsonObject: JSONObject?) {
        if (jsonObject != null) {
            val buffer = Buffer()
            val str = JSONObjectInstrumentation.toString(jsonObject)
            // The Buffer is passed as a source, so the text is written as raw JSON, not as a
            // quoted string.
            writer.value(buffer.writeUtf8(str))
        } else {
            writer.nullValue()
        }
    }
}
