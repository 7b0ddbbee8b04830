/*
 * Declares a suspending keyword search of Users for an id, with action defaulting to
 * LoadListAction.NEW; the result pairs the list with a nullable String.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.user.User

interface ChannelUserSearchUseCase {

    suspend fun execute(id: String, keyword: String, action: LoadListAction = LoadListAction.NEW): Pair<List<User>, String?>

}
