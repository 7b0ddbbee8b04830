// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served): no config server; keeps the settings and defaults it is given and serves the defaults.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {

    private val defaults = linkedMapOf<String, String>()

    /** What this instance holds: the settings last set. */
    var info: FirebaseRemoteConfigInfo = FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings.Builder().build())
        private set

    /** How many fetches were asked for; none reaches a server. */
    var fetchCount: Int = 0
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        info = FirebaseRemoteConfigInfo(settings)
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        defaults.forEach { (key, value) -> this.defaults[key] = value.toString() }
        return Tasks.forResult(null)
    }

    /** Completes at once; with no server nothing new is activated, so the result is false. */
    fun fetchAndActivate(): Task<Boolean> {
        fetchCount++
        return Tasks.forResult(false)
    }

    fun fetch(): Task<Void?> {
        fetchCount++
        return Tasks.forResult(null)
    }

    fun activate(): Task<Boolean> = Tasks.forResult(false)

    fun getValue(key: String): FirebaseRemoteConfigValue {
        val value = defaults[key]
        return if (value != null) Value(value, VALUE_SOURCE_DEFAULT) else Value("", VALUE_SOURCE_STATIC)
    }

    fun getString(key: String): String = getValue(key).asString()

    fun getBoolean(key: String): Boolean = getValue(key).asBoolean()

    fun getLong(key: String): Long = getValue(key).asLong()

    fun getDouble(key: String): Double = getValue(key).asDouble()

    private class Value(private val value: String, private val source: Int) : FirebaseRemoteConfigValue {
        override fun asString(): String = value

        override fun asBoolean(): Boolean {
            if (source == VALUE_SOURCE_STATIC) return DEFAULT_VALUE_FOR_BOOLEAN
            return when (value.trim().lowercase()) {
                "1", "true", "t", "yes", "y", "on" -> true
                "0", "false", "f", "no", "n", "off", "" -> false
                else -> throw IllegalArgumentException("[Value: ] cannot be interpreted as a boolean.")
            }
        }

        override fun asLong(): Long {
            if (source == VALUE_SOURCE_STATIC) return DEFAULT_VALUE_FOR_LONG
            return value.trim().toLongOrNull()
                ?: throw IllegalArgumentException("[Value: ] cannot be converted to a long.")
        }

        override fun asDouble(): Double {
            if (source == VALUE_SOURCE_STATIC) return DEFAULT_VALUE_FOR_DOUBLE
            return value.trim().toDoubleOrNull()
                ?: throw IllegalArgumentException("[Value: ] cannot be converted to a double.")
        }

        override fun getSource(): Int = source
    }

    companion object {
        const val VALUE_SOURCE_STATIC = 0
        const val VALUE_SOURCE_DEFAULT = 1
        const val VALUE_SOURCE_REMOTE = 2
        const val DEFAULT_VALUE_FOR_BOOLEAN = false
        const val DEFAULT_VALUE_FOR_LONG = 0L
        const val DEFAULT_VALUE_FOR_DOUBLE = 0.0

        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}

class FirebaseRemoteConfigInfo(val configSettings: FirebaseRemoteConfigSettings)
