/*
 * Loads a user's UGChannel list in an order set by an optional orderBy, paged by a LoadListAction,
 * and returns the list with a Boolean flag.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.UGChannel

interface UserSortedChannelsUseCase {

    suspend fun loadSortedChannels(userId: String, orderBy: String?, action: LoadListAction): Pair<List<UGChannel>, Boolean>

}
