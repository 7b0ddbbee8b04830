/*
 * Decides whether the installed build should offer an update, force one or do nothing, based on
 * optional update metadata. The installed version name is compared first with the latest version
 * and then with the forced-minimum version. Only a compareVersions result of exactly -1 counts as
 * an older installed version.
 */
package com.ixdenex.android.component.update

import app.util.compareVersions
import com.ixdenex.android.app.util.AppInfo
import com.ixdenex.android.domain.entity.system.AppUpdateInfo

open class InAppUpdateCheckerBase {
    /**
     * determineUpdateType always returns exactly one of these three outcomes.
     */
    enum class UpdateType {
        SKIPPABLE,
        FORCED,
        IGNORE
    }

    /**
     * Null metadata, or metadata without a latest version, yields IGNORE before any version
     * comparison happens.
     */
    fun determineUpdateType(appUpdateInfo: AppUpdateInfo?): UpdateType {
        if (appUpdateInfo == null) {
            return UpdateType.IGNORE
        }

        val latestVersion = appUpdateInfo.latestVersion
        val latestVersionForceUpdate = appUpdateInfo.forceUpdateVersion

        if (latestVersion == null) {
            return UpdateType.IGNORE
        }

        // version of the installed build
        val appVersion: String = AppInfo.getInstance().versionName
        // Any comparison result other than -1, including equal versions, falls through to IGNORE.
        return if (appVersion.compareVersions(latestVersion) == -1) {
            // Without a forced-minimum version, any newer release stays skippable.
            if (latestVersionForceUpdate == null) {
                UpdateType.SKIPPABLE
            } else if (appVersion.compareVersions(
                    latestVersionForceUpdate
                ) == -1
            ) {
                // This branch runs only when both comparisons return -1. For example, if the
                // installed version is below both the latest and the forced version, the result is
                // FORCED; if it is below the latest but not the forced version, it is SKIPPABLE.
                UpdateType.FORCED
            } else {
                UpdateType.SKIPPABLE
            }
        } else {
            UpdateType.IGNORE
        }
    }
}
