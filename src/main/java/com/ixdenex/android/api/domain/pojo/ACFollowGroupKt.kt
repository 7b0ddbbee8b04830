/*
 * Maps a domain FollowUserGroup to its Gson model, passing each field straight through.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.user.FollowUserGroup

fun FollowUserGroup.convert(): ACFollowGroup {
    return ACFollowGroup(followAll,userIncluded,userExcluded)
}
