/*
 * One page of friend users, together with a nullable URL for the next page.
 */
package user.search

import com.ixdenex.android.api.domain.pojo.ACUser

data class FindFriendResult(val userList: List<ACUser>, val nextUrl: String?)
