/*
 * Ties the editor revamp to a server flag keyed by FLAG_KEY. Its lambda asks the Amplitude
 * platform whether experiment EXPERIMENT_KEY is on the new-editor variant. The companion stores or
 * clears a Boolean under that same key in app preferences.
 */
package com.ixdenex.android.app.ui.screen.editor

import com.ixdenex.android.app.data.interactors.analytics.platforms.AmplitudePlatform
import com.ixdenex.android.app.util.AppPreferences
import flags.ServerFlag

class EditorRevampFlag(private val amplitudePlatform: AmplitudePlatform): ServerFlag(
  FLAG_KEY,
  { amplitudePlatform.isFlagValue(EXPERIMENT_KEY, VARIANT) }
) {

  companion object {
    private const val FLAG_KEY = "flag-will-use-editor-revamp"
    private const val EXPERIMENT_KEY = "old-vs-new-editor-ui"
    private const val VARIANT = "new-editor-ui"

    fun setWillUseRevamp(willUseRevamp: Boolean?) {
      // A null argument removes the key rather than storing false.
      if (willUseRevamp != null) {
        AppPreferences.getInstance().newEditor()
          .putBoolean(FLAG_KEY, willUseRevamp)
          .apply()
      } else {
        AppPreferences.getInstance().newEditor()
          .remove(FLAG_KEY)
          .apply()
      }
    }
  }
}
