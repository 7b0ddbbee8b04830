/*
 * Maps like Gson models to domain IxdenexLike objects, one by one and in order.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexLike
import com.ixdenex.android.domain.entity.social.user.User

import java.util.ArrayList

/**
 * A missing user becomes an empty User() rather than null.
 */
fun ACLikes.convert(): IxdenexLike {
    return IxdenexLike(
        objectType,
        objectId,
        created,
        user?.convert() ?: User()
    )
}

fun List<ACLikes>.convert(): List<IxdenexLike> {
    val list = ArrayList<IxdenexLike>()
    forEach {
        list.add(it.convert())
    }
    return list
}
