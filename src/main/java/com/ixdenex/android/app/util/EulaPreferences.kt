package com.ixdenex.android.app.util

object EulaPreferences {
    
    /**
     * Clears the EULA accepted flag.
     */
    fun clearEulaAccepted() {
        // apply updates memory at once and writes to disk in the background.
        AppPreferences.getEditor().putBoolean("has_accepted_eula", false).apply()
    }
}
