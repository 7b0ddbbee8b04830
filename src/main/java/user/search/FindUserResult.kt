/*
 * A list of users from a search, along with the hasMore flag.
 */
package user.search

import com.ixdenex.android.api.domain.pojo.ACUser

data class FindUserResult(val users: List<ACUser>, val hasMore: Boolean)
