/*
 * Loads ChannelRequest items for a LoadListAction and reports through a
 * LoadChannelRequestsCallback: onLoaded passes a page number, the results and a nullable nextUrl,
 * and onFailure passes a BaseDomainException.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.ChannelRequest
import com.ixdenex.android.domain.error.BaseDomainException

interface LoadChannelRequestsUseCase {

    interface LoadChannelRequestsCallback {
        fun onStart()
        fun onLoaded(page: Int, results: List<ChannelRequest>, nextUrl: String?)
        fun onFailure(error: BaseDomainException)
    }

    fun loadRequests(action: LoadListAction, callback: LoadChannelRequestsCallback)

}
