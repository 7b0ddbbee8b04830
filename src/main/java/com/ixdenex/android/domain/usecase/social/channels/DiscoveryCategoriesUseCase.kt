/*
 * Declares a suspending call that returns the list of discovery categories.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.social.discovery.DiscoveryCategory

interface DiscoveryCategoriesUseCase {

    suspend fun getDiscoveryCategories() : List<DiscoveryCategory>

}
