/*
 * Moshi adapter that reads and writes TextParams as a JSON object with the keys text and
 * fontFamily. On reading, text must be present and non-null, while fontFamily may be missing or
 * null. For a non-null value, writing always emits both keys in a fixed order.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TextParamsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TextParams>() {

    /**
     * The indices match the branches in fromJson: 0 is text, 1 is fontFamily, and -1 is any other
     * key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "text", "fontFamily"
    )

    private val textAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
        "text")

    private val fontFamilyAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        setOf(), "fontFamily")

    override fun fromJson(reader: JsonReader): TextParams {
        reader.beginObject()

        var text: String? = null
        var fontFamily: String? = null

        // If a key repeats, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for text fails here, but a missing text key fails only after
                // the whole object has been read.
                0 -> text = textAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("text", "text", reader)
                1 -> fontFamily = fontFamilyAdapter.fromJson(reader)
                -1 -> {
                    // selectName does not consume an unknown key, so the key and its value are
                    // both skipped, and extra fields do not cause an error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return TextParams(
            text = text ?: throw Util.missingProperty("text", "text", reader),
            fontFamily = fontFamily
        )
    }

    override fun toJson(writer: JsonWriter, value: TextParams?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        textAdapter.toJson(writer, value.text)
        writer.name("fontFamily")
        fontFamilyAdapter.toJson(writer, value.fontFamily)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("TextParams").append(')')
    }
}
