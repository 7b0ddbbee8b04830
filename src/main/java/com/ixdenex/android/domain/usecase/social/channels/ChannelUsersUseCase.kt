/*
 * Declares a suspending load of Users for an id, with action defaulting to LoadListAction.NEW and
 * a nullable String returned beside the list.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.user.User

interface ChannelUsersUseCase {

    suspend fun execute(id: String, action: LoadListAction = LoadListAction.NEW): Pair<List<User>, String?>

}
