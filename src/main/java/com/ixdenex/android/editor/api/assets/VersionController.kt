/*
 * Runs a migration block only when the editor asset version stored in default shared preferences
 * differs from MAX_VERSION, then records MAX_VERSION so later calls skip it.
 */
package com.ixdenex.android.editor.api.assets

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

class VersionController(private val appContext: Context) {
    companion object {
        private const val KEY_EDITOR_ASSET_VERSION = "editor_asset_version"
        private const val MAX_VERSION = 10
    }

    private val preference: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(appContext)
    }

    /**
     * Reads 0 when nothing is stored, so a fresh install counts as outdated.
     */
    private val editorAssetVersion: Int
        get() = preference.getInt(KEY_EDITOR_ASSET_VERSION, 0)

    private fun isUpToDate(): Boolean {
        return editorAssetVersion == MAX_VERSION
    }

    private fun updateVersion() {
        preference.edit().apply {
            putInt(KEY_EDITOR_ASSET_VERSION, MAX_VERSION)
            apply()
        }
    }

    fun migrateIfOutdated(block: () -> Unit) {
        if (!isUpToDate()) {
            block.invoke()
            // The version is written only after block returns, so a throwing block runs again next
            // time.
            updateVersion()
        }
    }
}
