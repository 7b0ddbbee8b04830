/*
 * Offers two ways to load IxdenexInfo items for an id: fetchLomotifs reports through a
 * ChannelLomotifsCallback, and getLomotifs suspends and returns a LoadableItemList.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.BaseDomainException

interface ChannelLomotifsUseCase {

    /**
     * Each method carries an id, which lets one callback object serve requests for several ids.
     */
    interface ChannelLomotifsCallback {
        fun onLoaded(id: String, lomotifs: List<IxdenexInfo>, nextUrl: String?)
        fun onComplete(id: String)
        fun onFailure(id: String, error: BaseDomainException)
    }

    fun fetchLomotifs(id: String, action: LoadListAction, callback: ChannelLomotifsCallback)

    suspend fun getLomotifs(id: String, action: LoadListAction): LoadableItemList<IxdenexInfo>

}
