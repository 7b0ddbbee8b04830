/*
 * Declares a Boolean flag stored under "feed-will-use-aspect-fit-flag" whose provider defaults to
 * false. Its companion's methods set that key to true or false in AppPreferences, or remove it.
 */
package com.ixdenex.android.app.ui.screen.debug.main

import flags.FlagReader
import com.ixdenex.android.app.util.AppPreferences

class FeedAspectFitFakeReader : FlagReader<Boolean>(
    key = "feed-will-use-aspect-fit-flag",
    provider = {
        false
    },
) {
    companion object FlagEditor {
        fun enableFlag() {
            AppPreferences.getInstance()
                .newEditor()
                .putBoolean("feed-will-use-aspect-fit-flag", true)
                .apply()
        }

        fun disableFlag() {
            AppPreferences.getInstance()
                .newEditor()
                .putBoolean("feed-will-use-aspect-fit-flag", false)
                .apply()
        }

        /**
         * Removing the key leaves no stored value, unlike disableFlag, which stores false.
         */
        fun clearFlag() {
            AppPreferences.getInstance()
                .newEditor()
                .remove("feed-will-use-aspect-fit-flag")
                .apply()
        }
    }
}
