package com.ixdenex.android.domain.usecase.util

/**
 * Remembers whether the app has been launched before.
 */
interface AppFirstTimeLaunchCache {
    fun isFirstTimeLaunch(): Boolean
}
