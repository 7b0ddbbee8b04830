/*
 * Declares the server flag for the revamped editor, whose default asks Amplitude whether the user
 * is in the new-editor-ui variant of the old-vs-new editor experiment.
 */
package com.ixdenex.android.app.ui.screen.editor.abtest

import com.ixdenex.android.app.data.interactors.analytics.platforms.AmplitudePlatform
import com.ixdenex.android.app.util.AppPreferences
import flags.ServerFlag

class EditorRevampFlag(
    private val amplitudePlatform: AmplitudePlatform,
) : ServerFlag(
    key = "flag-will-use-editor-revamp",
    default = {
        amplitudePlatform.isFlagValue("old-vs-new-editor-ui", "new-editor-ui")
    }
) {
    companion object {
        /**
         * A null argument removes the stored key instead of writing false; the key string must
         * stay identical to the ServerFlag key above.
         */
        fun setWillUseRevamp(willUseRevamp: Boolean?) {
            if (willUseRevamp != null) {
                AppPreferences.getInstance()
                    .newEditor()
                    .putBoolean("flag-will-use-editor-revamp", willUseRevamp)
                    .apply()
            } else {
                AppPreferences.getInstance()
                    .newEditor()
                    .remove("flag-will-use-editor-revamp")
                    .apply()
            }
        }
    }
}
