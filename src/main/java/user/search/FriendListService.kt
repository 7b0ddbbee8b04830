/*
 * Suspending contract for friend lookup. readEmailList produces the EmailListData that
 * uploadEmailList accepts, and every other call returns a FindFriendResult page.
 */
package user.search

import android.content.Context
import com.ixdenex.android.api.domain.pojo.EmailListData

interface FriendListService {
    suspend fun fetchEmailPage(url: String): FindFriendResult
    suspend fun uploadEmailList(data: EmailListData): FindFriendResult
    suspend fun readEmailList(context: Context): EmailListData
    suspend fun fetchFriendPage(url: String): FindFriendResult
    suspend fun fetchFriends(): FindFriendResult
}
