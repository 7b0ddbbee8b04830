/*
 * Maps a user page into a LoadableItemList with paging links, a numeric count and the converted
 * users.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.user.User

fun ACUserListResponse.convert(): LoadableItemList<User> {
    return LoadableItemList<User>().apply {
        nextItemListUrl = next
        previousItemListUrl = previous
        // A count of "42" becomes 42; null or non-numeric text such as "abc" becomes 0.
        itemCount = count?.toIntOrNull() ?: 0
        items = userList?.convert() ?: emptyList()
    }
}
