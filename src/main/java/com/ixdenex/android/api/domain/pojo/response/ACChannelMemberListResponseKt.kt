/*
 * Turns a paged channel-member response into a LoadableItemList of users, copying both page links
 * and converting the member list.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.user.User

fun ACChannelMemberListResponse.convert():  LoadableItemList<User> {
    val data = LoadableItemList<User>()
    data.nextItemListUrl = next
    data.previousItemListUrl = previous
    // A null member list becomes an empty list.
    data.items = members?.convert() ?: emptyList()
    return data
}
