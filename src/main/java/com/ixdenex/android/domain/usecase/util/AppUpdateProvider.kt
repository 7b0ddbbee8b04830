/*
 * Declares a suspending source of app update info, which may return null.
 */
package com.ixdenex.android.domain.usecase.util

import com.ixdenex.android.domain.entity.system.AppUpdateInfo

interface AppUpdateProvider {
    suspend fun fetchAppUpdateInfo(): AppUpdateInfo?
}
