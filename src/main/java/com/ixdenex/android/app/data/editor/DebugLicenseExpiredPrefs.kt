/*
 * Stores or clears a boolean override for the editor license-expired check in app preferences,
 * only on dev builds; other builds ignore every call. The key string is the same one the flag
 * reader in EditorHelper is built with.
 */
package com.ixdenex.android.app.data.editor

import com.ixdenex.android.app.util.AppInfo
import com.ixdenex.android.app.util.AppPreferences

object DebugLicenseExpiredPrefs {

    fun setLicenseExpiredDebugFlag(isExpired: Boolean?) {
        if (AppInfo.getInstance().isDevBuild) {
            when {
                // Null removes the stored entry rather than writing false.
                isExpired == null -> {
                    AppPreferences.getInstance()
                        .newEditor()
                        .remove(LicenseExpiredDebugKey).apply()
                }
                else -> {
                    AppPreferences.getInstance()
                        .newEditor()
                        .putBoolean(
                            LicenseExpiredDebugKey,
                            isExpired
                        ).apply()
                }
            }
        }
    }

    private const val LicenseExpiredDebugKey = "debug_key_is_editor_license_expired"
}
