/*
 * Declares a suspending fetch of discovery categories by type that returns them with a hasMore
 * flag; the only Type constant, MIXED, maps to "mixed".
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.social.discovery.DiscoveryCategory

interface GetDiscoveryByCategory {
    data class DiscoveryResult(
        val categories: List<DiscoveryCategory>,
        val hasMore: Boolean
    )

    suspend fun fetchByCategory(type: Type, loadFromFirstPage: Boolean) : DiscoveryResult

    enum class Type(val value: String) {
        MIXED("mixed")
    }
}
