/*
 * Stores API responses as Gson JSON in a private SharedPreferences file, each under a
 * caller-supplied key with a companion timestamp entry. getCacheOrRealCall returns the stored
 * value when it is present, under one day old and not force-reloaded. Otherwise it runs the real
 * call and stores the result with the current time. clear wipes every entry.
 */
package com.ixdenex.android.api.usecaseimpl.editor.sticker

import android.content.Context
import androidx.core.content.edit
import com.google.gson.Gson
import java.time.Duration
import kotlin.reflect.KType
import kotlin.reflect.javaType

@OptIn(ExperimentalStdlibApi::class)
class ManualHttpCache(
    private val context: Context,
    private val gson: Gson
) {

    private val pref by lazy {
        context.getSharedPreferences("manual-http-cache", Context.MODE_PRIVATE)
    }

    /**
     * A key with no timestamp reads as 0, so its age exceeds a day and it counts as stale.
     */
    private fun isFresh(cacheKey: String): Boolean {
        return System.currentTimeMillis() -
                pref.getLong(cacheKey.toPreferenceTimestampKey(), 0L) <
                Duration.ofDays(1).toMillis()
    }

    private fun <ACModel> store(
        response: ACModel,
        cacheKey: String,
        type: KType,
    ) {
        pref.edit {
            putString(cacheKey, gson.toJson(response, type.javaType))
            putLong(
                cacheKey.toPreferenceTimestampKey(),
                System.currentTimeMillis()
            )
        }
    }

    fun clear() {
        pref.edit {
            clear()
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun <ACModel> getCacheOrRealCall(
        forceReload: Boolean,
        cacheKey: String,
        type: KType,
        realCall: suspend () -> ACModel,
    ): ACModel {
        if (
            pref.contains(cacheKey) &&
            isFresh(cacheKey) &&
            !forceReload
        ) {
            // A null parse result falls through to the real call instead of returning null.
            gson.fromJson<ACModel>(
                pref.getString(cacheKey, null),
                type.javaType
            )?.let {
                return it
            }
        }

        // An exception from realCall propagates before store runs, so the previous cached entry
        // stays untouched.
        return realCall().also {
            store(it, cacheKey, type)
        }
    }

    private companion object {
        fun String.toPreferenceTimestampKey(): String = "timestamp:$this"
    }
}
