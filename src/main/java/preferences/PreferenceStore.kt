/*
 * The default methods all go through the single preferences instance, so an implementer only
 * supplies that instance.
 */
package preferences

import android.content.SharedPreferences

/**
 * Typed key/value settings over one SharedPreferences file. A missing key reads as null, 0, 0L or
 * false. Writes are applied asynchronously (SharedPreferences.Editor.apply).
 */
interface PreferenceStore {
    val preferences: SharedPreferences

    fun getString(key: String): String? = preferences.getString(key, null)

    /**
     * The elvis only satisfies the non-null return type; a missing key already yields
     * defaultValue.
     */
    fun getString(key: String, defaultValue: String): String =
        preferences.getString(key, defaultValue) ?: defaultValue

    fun getInt(key: String): Int = preferences.getInt(key, 0)

    fun getLong(key: String): Long = preferences.getLong(key, 0L)

    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    fun putString(key: String, value: String?) {
        // Each put opens its own editor and applies on its own, so several puts are separate
        // commits; putting a null string removes the key.
        preferences.edit().putString(key, value).apply()
    }

    fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    fun putLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }
}
