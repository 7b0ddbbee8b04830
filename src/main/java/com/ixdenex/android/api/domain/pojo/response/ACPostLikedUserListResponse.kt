/*
 * Holds one page of users who liked an item as Gson reads it, and convert turns that page into the
 * app's LoadableItemList of User with its paging links.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.api.domain.pojo.ACCommentLikedUser
import com.ixdenex.android.api.domain.pojo.convertTo
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.user.User

data class ACPostLikedUserListResponse(
    @SerializedName("previous") val previous: String?,
    @SerializedName("next") val next: String?,
    @SerializedName("count") val count: Int = 0,
    @SerializedName("results") val likedUsers: List<ACCommentLikedUser>?
) {
    fun convert() : LoadableItemList<User> {
        val loadableItemList = LoadableItemList<User>()
        loadableItemList.itemCount = count
        loadableItemList.nextItemListUrl = next
        loadableItemList.previousItemListUrl = previous

        // A null results list becomes an empty list, so items is never null after convert;
        // otherwise convertTo supplies the User list.
        loadableItemList.items = likedUsers?.convertTo ?: emptyList<User>()
        return loadableItemList
    }
}
