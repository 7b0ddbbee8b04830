/*
 * Reads and writes ACIxdenexCategory2 as a JSON object through Moshi's streaming reader and
 * writer. fromJson matches each key against the four names in options and hands the value to a
 * shared nullable String or Int adapter. It builds the object only after the JSON object closes,
 * so any key absent from the input stays null and unknown keys are skipped. toJson writes all four
 * keys in a fixed order and emits JSON null for null fields.
 */
package com.ixdenex.android.api.domain.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ACIxdenexCategory2JsonAdapter(moshi: Moshi) : JsonAdapter<ACIxdenexCategory2>() {
    /**
     * The position of each name here is the number selectName returns in fromJson, so reordering
     * this list changes which field each key fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "slug",
            "name",
            "order",
            "image")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "slug")
    /**
     * The boxed Int class is used so that a JSON null reads as a null order rather than failing as
     * a primitive would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "order")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ACLomotifCategory2").append(')')
    }

    override fun fromJson(reader: JsonReader): ACIxdenexCategory2 {
        var slug: String? = null
        var name: String? = null
        var order: Int? = null
        var image: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> slug = nullableStringAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                // A later duplicate "order" key overwrites an earlier one, as with every field in
                // this loop.
                2 -> order = nullableIntAdapter.fromJson(reader)
                3 -> image = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ACIxdenexCategory2(
                slug = slug,
                name = name,
                order = order,
                image = image
        )
    }

    override fun toJson(writer: JsonWriter, value: ACIxdenexCategory2?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("slug")
        nullableStringAdapter.toJson(writer, value.slug)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("order")
        nullableIntAdapter.toJson(writer, value.order)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value.image)
        writer.endObject()
    }
}
