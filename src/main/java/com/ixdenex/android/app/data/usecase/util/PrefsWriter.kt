/*
 * Stores a named value in the app preferences, choosing the typed setter from the value's runtime
 * type.
 */
package com.ixdenex.android.app.data.usecase.util

import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.domain.usecase.util.NamedValueSink
import logging.Logger

class PrefsWriter(private val prefs: AppPreferences) : NamedValueSink<Any> {

  override fun put(name: String, value: Any) {
    // Each branch opens its own editor and applies it asynchronously; any other type, such as a
    // Double, is only logged and never stored.
    when (value) {
      is String -> prefs.newEditor().putString(name, value).apply()
      is Boolean -> prefs.newEditor().putBoolean(name, value).apply()
      is Float -> prefs.newEditor().putFloat(name, value).apply()
      is Int -> prefs.newEditor().putInt(name, value).apply()
      is Long -> prefs.newEditor().putLong(name, value).apply()
      else -> Logger.e("SharedPref: uhhm?")
    }
  }
}
