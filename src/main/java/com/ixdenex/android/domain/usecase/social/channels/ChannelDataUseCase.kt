/*
 * Declares a suspending loader of ChannelData from an optional url, returning the items paired
 * with a nullable String.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.ChannelData

interface ChannelDataUseCase {

    suspend fun loadChannelData(url: String?, action: LoadListAction): Pair<List<ChannelData>, String?>

}
