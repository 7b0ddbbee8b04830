/*
 * Supplies debug info from a suspending call that may return null.
 */
package com.ixdenex.android.domain.usecase.util

import com.ixdenex.android.domain.entity.system.DebugInfo

interface DebugInfoProvider {
    suspend fun fetchDebugInfo(): DebugInfo?
}
