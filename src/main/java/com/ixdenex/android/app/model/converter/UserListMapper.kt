/*
 * Maps a list of ACUser into new User objects field by field, keeping the input order with one
 * output per input.
 */
package com.ixdenex.android.app.model.converter

import com.ixdenex.android.api.domain.pojo.ACUser
import com.ixdenex.android.api.domain.pojo.user.User
import app.common.args.ListMapper

class UserListMapper : ListMapper<ACUser, User> {
    override fun map(input: List<ACUser>?): List<User>? {
        val output = arrayListOf<User>()
        input?.forEach { entry ->
            output.add(
                User().apply {
                    id = entry.id
                    name = entry.name
                    username = entry.username
                    email = entry.email
                    caption = entry.caption
                    followers = entry.followers
                    following = entry.following
                    image = entry.image
                    isFollowing = entry.isFollowing
                    locale = entry.locale
                    gender = entry.gender
                    lomotifs = entry.lomotifs
                    isVerifed = entry.isVerifed
                }
            )
        }
        // A null input gives null rather than an empty list, while an empty input list gives an
        // empty list.
        return output.takeIf { input != null }
    }
}
