/*
 * Merges string-keyed maps and copies their entries into a Bundle or a JSONObject, choosing a put
 * method from each value's runtime type. In both converters the first matching when branch wins,
 * so branch order decides where a value that fits several types goes.
 */
package com.ixdenex.android.app.util

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable

/**
 * Overwrites the receiver's values for duplicate keys and returns the receiver for chaining.
 */
fun <V> MutableMap<String, V>.mergeWith(map: Map<String, V>): MutableMap<String, V> {
    putAll(map)
    return this
}

@SuppressLint("NewApi")
fun <V> Map<String, V>.toBundle(bundle: Bundle = Bundle()): Bundle {
    forEach {
        val key = it.key
        // Strings match CharSequence, while boxed Int, Long, Boolean and Double are Serializable
        // and go to putSerializable; null values match no branch and are skipped.
        when (val value = it.value) {
            is IBinder -> bundle.putBinder(key, value)
            is Bundle -> bundle.putBundle(key, value)
            is Byte -> bundle.putByte(key, value)
            is ByteArray -> bundle.putByteArray(key, value)
            is Char -> bundle.putChar(key, value)
            is CharArray -> bundle.putCharArray(key, value)
            is CharSequence -> bundle.putCharSequence(key, value)
            is Float -> bundle.putFloat(key, value)
            is FloatArray -> bundle.putFloatArray(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is Serializable -> bundle.putSerializable(key, value)
            is Short -> bundle.putShort(key, value)
            is ShortArray -> bundle.putShortArray(key, value)
        }
    }
    return bundle
}

fun <V> Map<String, V>.toJsonObject(json: JSONObject = JSONObject()): JSONObject {
    forEach {
        val key = it.key
        when (val value = it.value) {
            // A null value makes JSONObject.put remove the key instead of storing it, and a NaN or
            // infinite Double makes put throw JSONException.
            null -> json.put(key, value)
            is IBinder -> json.put(key, value)
            is Bundle -> json.put(key, value)
            is Byte -> json.put(key, value)
            is ByteArray -> json.put(key, value)
            is Char -> json.put(key, value)
            is CharArray -> json.put(key, value)
            is CharSequence -> json.put(key, value)
            is Double -> json.put(key, value)
            is Float -> json.put(key, value)
            is FloatArray -> json.put(key, value)
            is Parcelable -> json.put(key, value)
            is Array<*> -> {
                // Arrays and lists are also Serializable, so they have to be matched before that
                // branch; arrays are copied element by element.
                val array = JSONArray()
                for (element in value) {
                    array.put(element)
                }
                json.put(key, array)
            }
            is List<*> -> json.put(key, JSONArray(value))
            is Serializable -> json.put(key, value)
            is Short -> json.put(key, value)
            is ShortArray -> json.put(key, value)
        }
    }
    return json
}
