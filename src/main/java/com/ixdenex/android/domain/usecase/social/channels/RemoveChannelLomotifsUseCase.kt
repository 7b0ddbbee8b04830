/*
 * Declares a suspending removal from a channel of the lomotifs named in a String list.
 */
package com.ixdenex.android.domain.usecase.social.channels

interface RemoveChannelLomotifsUseCase {

    suspend fun removeLomotifs(channelId: String, lomotifsRemove: List<String>)

}
