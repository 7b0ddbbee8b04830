/*
 * Records one past discovery search: its type, identifier and optional result.
 */
package com.ixdenex.android.domain.entity.social.channels

data class DiscoverySearchHistory(
    val type: String? = null,
    val identifier: String? = null,
    val searchResult: DiscoverySearchResult? = null
)
