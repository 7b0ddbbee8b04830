/*
 * Carries the latest and force-update version strings, either of which may be null.
 */
package com.ixdenex.android.domain.entity.system

data class AppUpdateInfo(val latestVersion: String?, val forceUpdateVersion: String?)
