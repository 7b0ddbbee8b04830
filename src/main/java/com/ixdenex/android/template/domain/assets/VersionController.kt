package com.ixdenex.android.template.domain.assets

import android.content.Context

import androidx.core.content.edit
import androidx.preference.PreferenceManager

class VersionController(private val appContext: Context) {

    private val preferenceLazy = lazy { PreferenceManager.getDefaultSharedPreferences(appContext) }

    // load last asset version
    private fun getAssetVersion(): Int = getPreference().getInt(PREF_ASSET_VERSION, 0)

    // set version to latest
    private fun saveAssetVersion() {
        val preferences = getPreference()
        preferences.edit {
            putInt(PREF_ASSET_VERSION, ASSET_VERSION)
        }
    }

    // provide common util for checking version
    private fun isUpToDate(): Boolean =
        getAssetVersion() == ASSET_VERSION

    private fun getPreference() = preferenceLazy.value

    // runs the block only when the stored asset version is outdated, then marks it as latest
    fun runIfOutdated(block: () -> Unit) {
        if (!isUpToDate()) {
            block()
            // Saved only after block returns, so a throwing block leaves the version old and runs
            // again next call.
            saveAssetVersion()
        }
    }

    companion object {
        private const val PREF_ASSET_VERSION = "template_editor_asset_version"
        /**
         * A fresh install reads 0, so it runs the block once.
         */
        private const val ASSET_VERSION = 5
    }
}
