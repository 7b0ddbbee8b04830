/*
 * Reads and writes ACUserFlags2 as a JSON object with Moshi. Keys are matched through a prebuilt
 * options table whose order fixes the indices that fromJson switches on. Both booleans share one
 * nullable Boolean adapter and the timestamp uses a nullable String adapter, all taken from Moshi
 * once in the constructor. Missing keys stay null and unknown keys are skipped, while toJson
 * always writes the three keys in a fixed order and rejects a null object.
 */
package com.ixdenex.android.api.domain.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("ClassName")
class ACUserFlags2JsonAdapter(moshi: Moshi) : JsonAdapter<ACUserFlags2>() {
    /**
     * The index order must match the when branches in fromJson: 0 created_by_ixdenex, 1 claimed, 2
     * claimed_datetime.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("created_by_ixdenex",
            "claimed", "claimed_datetime")
    /**
     * Boolean::class.javaObjectType asks for boxed java.lang.Boolean, so a JSON null can come back
     * as null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "createdByIxdenex")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "claimedDateTime")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ACUserFlags2").append(')')
    }

    override fun fromJson(reader: JsonReader): ACUserFlags2 {
        var createdByIxdenex: Boolean? = null
        var claimed: Boolean? = null
        var claimedDateTime: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key outside options, so {"x":1,"claimed":true} skips x
            // and yields claimed=true with the other two fields null.
            when (reader.selectName(options)) {
                0 -> createdByIxdenex = nullableBooleanAdapter.fromJson(reader)
                1 -> claimed = nullableBooleanAdapter.fromJson(reader)
                2 -> claimedDateTime = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ACUserFlags2(
                createdByIxdenex = createdByIxdenex,
                claimed = claimed,
                claimedDateTime = claimedDateTime
        )
    }

    override fun toJson(writer: JsonWriter, value: ACUserFlags2?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("created_by_ixdenex")
        nullableBooleanAdapter.toJson(writer, value.createdByIxdenex)
        writer.name("claimed")
        nullableBooleanAdapter.toJson(writer, value.claimed)
        writer.name("claimed_datetime")
        nullableStringAdapter.toJson(writer, value.claimedDateTime)
        writer.endObject()
    }
}
