/*
 * Looks up one stored preference by name and hands its value to the callback, or null when it is
 * absent.
 */
package com.ixdenex.android.app.data.usecase.util

import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.domain.usecase.util.DataFetcher

class PrefsReader(private val prefs: AppPreferences) : DataFetcher<Any> {

  override fun fetch(name: String, callback: DataFetcher.DataCallback<Any?>) {
    // Scans the whole preference map, returning on the first key match.
    for ((key, value) in prefs.getPreferences().all) {
      if (name == key) {
        callback.onData(value)
        return
      }
    }
    callback.onData(null)
  }
}
