/*
 * A null receiver yields null; otherwise both version strings are copied into AppUpdateInfo.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.system.AppUpdateInfo

fun ACAppUpdateInfo?.convert(): AppUpdateInfo? = this?.let { AppUpdateInfo(
    latestVersion = latestVersion,
    forceUpdateVersion = forceUpdateVersion)
}
