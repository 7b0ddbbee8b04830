/*
 * Suspending lookup that returns the locations matching a keyword as a list.
 */
package app.search2

import com.ixdenex.android.domain.entity.social.user.Location

interface LocationSearchSource {

    suspend fun searchLocations(keyword: String): List<Location>
}
