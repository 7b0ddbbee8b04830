package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.UGChannel

/**
 * Use this use-case to load categorized channels.
 */
interface ChannelListUseCase {

    /**
     * Unlike the other paging callbacks here, onLoaded gets a non-null nextUrl, and errors are Int
     * codes.
     */
    interface ChannelListCallback {
        /**
         * Executed when the request is ready to be initiated.
         */
        fun onStart()

        /**
         * Executed when channels data has been loaded successfully.
         *
         * @param channels list of [UGChannel] in the current page
         */
        fun onLoaded(channels: List<UGChannel>, nextUrl: String?)

        /**
         * Executed when an error has occurred.
         *
         * @param code Error code
         */
        fun onError(code: Int)
    }

    /**
     * Callback form. categorySlug and userId default to null, so callers may leave either out.
     */
    fun execute(
        categorySlug: String? = null,
        userId: String? = null,
        action: LoadListAction,
        callback: ChannelListCallback
    )

    /**
     * Suspending form with no userId. The page comes back paired with a Boolean, and
     * fromSpecificCategories defaults to false.
     */
    suspend fun executeCoroutine(
        categorySlug: String? = null,
        action: LoadListAction,
        fromSpecificCategories: Boolean = false
    ): Pair<List<UGChannel>, Boolean>

}
