package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.BaseDomainException

/**
 * All callback methods take userId first; ixdenexId and orderBy default to null in both execute
 * overloads.
 */
interface SearchChannels {

    /**
     * Callback to manage information related to fetching channels
     */
    interface SearchChannelsCallback {

        /**
         * Called to start get channels process
         */
        fun onStart(userId: String)

        /**
         * Called when fetching channels succeeds
         *
         * @param channels List of channels found
         * @param nextUrl Url used to fetch more channels
         */
        fun onSuccess(userId: String, channels: List<UGChannel>, nextUrl: String?)

        /**
         * Called when fetching channels fails
         *
         * @param error Reason for failure
         */
        fun onError(userId: String, error: BaseDomainException)
    }

    /**
     * Methods to fetch channels to display based on a given request type
     */
    fun execute(userId: String, ixdenexId: String? = null, keyword: String, orderBy: String? = null,
                       type: RequestType, action: LoadListAction, callback: SearchChannelsCallback)


    /**
     * Suspending form of execute: same parameters minus the callback, returning channels with a
     * Boolean instead of a nextUrl string.
     */
    suspend fun execute(userId: String, ixdenexId: String? = null, keyword: String, orderBy: String? = null,
                       type: RequestType, action: LoadListAction) : Pair<List<UGChannel>, Boolean>

    /**
     * Request types for fetching channels
     */
    enum class RequestType {

        /**
         * Fetch user's channels
         */
        USER_CHANNELS,

        /**
         * Fetch user's channels that are "shareable"
         */
        USER_SHAREABLE_CHANNELS,

        /**
         * Fetch all available channels
         */
        ALL_CHANNELS,

        /**
         * Fetch channels for a ixdenex
         */
        IXDENEX_CHANNELS
    }
}
