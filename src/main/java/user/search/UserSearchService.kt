/*
 * Suspending contract for username search and recommended users, where both return a
 * FindUserResult.
 */
package user.search

interface UserSearchService {
    suspend fun searchUsers(username: String): FindUserResult
    suspend fun fetchRecommendedUsers(): FindUserResult
}
