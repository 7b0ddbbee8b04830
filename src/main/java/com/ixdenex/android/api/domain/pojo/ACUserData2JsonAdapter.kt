/*
 * Converts a one-key JSON object to ACUserData2 and back. It reads password by its options index
 * and skips any other key.
 */
package com.ixdenex.android.api.domain.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ACUserData2JsonAdapter(moshi: Moshi) : JsonAdapter<ACUserData2>() {
    /**
     * Index 0 is password, and the single numbered branch in fromJson depends on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("password")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "password")

    override fun toString(): String {
        // 33 is the exact length: 21 prefix characters, 11 for ACUserData2 and one closing
        // parenthesis.
        return StringBuilder(33)
                .append("GeneratedJsonAdapter(").append("ACUserData2").append(')')
                .toString()
    }

    override fun fromJson(reader: JsonReader): ACUserData2 {
        reader.beginObject()
        var password: String? = null
        while (reader.hasNext()) {
            // Unknown names return -1 unconsumed, hence skipName then skipValue; a missing
            // password key leaves the value null.
            when (reader.selectName(options)) {
                0 -> password = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ACUserData2(
            password = password
        )
    }

    override fun toJson(writer: JsonWriter, data: ACUserData2?) {
        // A null root throws rather than being written as JSON null, so nullable uses need
        // nullSafe().
        if (data == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("password")
        nullableStringAdapter.toJson(writer, data.password)
        writer.endObject()
    }
}
