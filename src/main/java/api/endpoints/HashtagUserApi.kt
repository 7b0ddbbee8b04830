/*
 * Declares hashtag search and follower-list requests keyed by user id. Every method returns
 * nothing and delivers a LoadableItemList through its callback.
 */
package api.endpoints

import app.callback.BoundResponseHandler
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.Hashtag
import com.ixdenex.android.domain.entity.social.user.User

interface HashtagUserApi {
    fun searchHashtags(
        userId: String,
        callback: BoundResponseHandler<LoadableItemList<Hashtag>>
    )

    /**
     * Takes the same arguments and gives the same result type as searchHashtags.
     */
    fun moreSearchHashtags(
        userId: String,
        callback: BoundResponseHandler<LoadableItemList<Hashtag>>
    )
	
	fun fetchFollowers(
		userId: String,
        callback: BoundResponseHandler<LoadableItemList<User>>
    )
	
	fun fetchFollowing(
		userId: String,
        callback: BoundResponseHandler<LoadableItemList<User>>
    )
}
