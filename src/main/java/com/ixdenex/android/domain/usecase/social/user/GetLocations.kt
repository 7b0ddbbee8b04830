/*
 * Suspending contract that returns the whole list of Location entities in one call, without
 * paging.
 */
package com.ixdenex.android.domain.usecase.social.user

import com.ixdenex.android.domain.entity.social.user.Location

interface GetLocations {
    suspend fun getLocations(): List<Location>
}
