/*
 * Reads the body once through string() and returns it as a JsonObject, or null if parsing or the
 * cast fails.
 */
package com.ixdenex.android.api.extension

import com.google.gson.JsonObject
import com.google.gson.JsonParser

import okhttp3.ResponseBody

fun ResponseBody.parseBodyJson(): JsonObject? {
    return runCatching {
        val json = JsonParser.parseString(this.string())?.asJsonObject
        json
    }.getOrNull()
}
