package com.ixdenex.android.app.ui.screen.editor

import com.ixdenex.android.app.data.interactors.analytics.platforms.AmplitudePlatform
import com.ixdenex.android.app.util.AppPreferences
import featureflag.FeatureFlag

class EditorRevampFlag(private val amplitudePlatform: AmplitudePlatform): FeatureFlag(
  FLAG_KEY,
  { amplitudePlatform.getExperimentVariant(EXPERIMENT_KEY).matches(VARIANT) }
) {

  companion object {
    /**
     * The flag and the stored preference share this key.
     */
    private const val FLAG_KEY = "flag-will-use-editor-revamp"
    private const val EXPERIMENT_KEY = "old-vs-new-editor-ui"
    private const val VARIANT = "new-editor-ui"

    /**
     * Null removes the stored key instead of writing false, so no value remains under FLAG_KEY.
     */
    fun setWillUseRevamp(willUseRevamp: Boolean?) {
      if (willUseRevamp != null) {
        AppPreferences.getInstance().edit()
          .putBoolean(FLAG_KEY, willUseRevamp)
          .apply()
      } else {
        AppPreferences.getInstance().edit()
          .remove(FLAG_KEY)
          .apply()
      }
    }
  }
}
