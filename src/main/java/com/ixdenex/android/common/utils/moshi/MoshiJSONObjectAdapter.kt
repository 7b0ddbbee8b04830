/*
 * Lets Moshi read and write org.json JSONObject values. Reading goes through a generic map.
 * Writing emits the object's own serialized text.
 */
package com.ixdenex.android.common.utils.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

import okio.Buffer

import org.json.JSONException
import org.json.JSONObject

class MoshiJSONObjectAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): JSONObject? {
        // A JSON array or primitive fails this cast and yields null, as does JSON null.
        val map = reader.readJsonValue() as? Map<*, *>
        return try {
            map?.let { JSONObject(it) }
        } catch (e: JSONException) {
            // A map that JSONObject rejects gives null rather than failing the parse.
            null
        }
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: JSONObject?) {
        value?.let {
            // Written as raw JSON, not as a quoted string
            writer.value(Buffer().writeUtf8(it.toString()))
        } ?: writer.nullValue()
    }

}
