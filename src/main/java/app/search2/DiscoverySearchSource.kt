/*
 * Suspending source that returns discovery search results as a list.
 */
package app.search2

import com.ixdenex.android.domain.entity.social.channels.DiscoverySearchResult

interface DiscoverySearchSource {

    suspend fun fetchDiscoveryResults(): List<DiscoverySearchResult>
}
