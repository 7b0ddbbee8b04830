package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.UGChannel

/**
 * Use this use-case to load channels.
 */
interface LoadChannelsUseCase {

    /**
     * Callback for loadChannels. Failures arrive as an Int code rather than a BaseDomainException,
     * unlike most callbacks here.
     */
    interface LoadChannelsCallback {
        /**
         * Executed when the request is ready to be initiated.
         */
        fun onStart()

        /**
         * Executed when channels data has been loaded successfully.
         *
         * @param channels list of [UGChannel] in the current page
         */
        fun onLoaded(channels: List<UGChannel>)

        /**
         * Executed when an error has occurred.
         *
         * @param code Error code
         */
        fun onError(code: Int)
    }


    /**
     * Returns nothing; the result and any error reach the caller only through the callback.
     */
    fun loadChannels(action: LoadListAction, callback: LoadChannelsCallback)

}
