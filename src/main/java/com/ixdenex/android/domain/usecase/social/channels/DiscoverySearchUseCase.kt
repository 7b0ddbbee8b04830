/*
 * Declares a suspending discovery search by term, search type and LoadListAction; the result pairs
 * a Boolean with the list of DiscoverySearchResult items.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.DiscoverySearchResult
import com.ixdenex.android.domain.entity.social.discovery.DiscoverySearchType

interface DiscoverySearchUseCase {

    suspend fun searchDiscovery(searchTerm: String, searchType: DiscoverySearchType, action: LoadListAction) : Pair<Boolean, List<DiscoverySearchResult>>

}
