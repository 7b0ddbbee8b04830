package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.social.channels.ChannelCategory
import com.ixdenex.android.domain.entity.social.channels.SeeAllCategoryList
import com.ixdenex.android.domain.error.BaseDomainException

interface ChannelCategoriesUseCase {

    /**
     * Of the channel callbacks here, this is the only onLoaded that carries a page number
     * alongside the list.
     */
    interface ChannelCategoriesCallback {
        /**
         * Executed when the request is ready to be initiated.
         */
        fun onStart()

        /**
         * Executed when categories have been loaded successfully.
         *
         * @param page Paging info for the request list
         * @param categories Collection of [ChannelCategory]
         */
        fun onLoaded(page: Int, categories: List<ChannelCategory>)

        /**
         * Executed when an error has occurred during the request.
         *
         * @param error The domain error
         */
        fun onFailure(error: BaseDomainException)
    }

    /**
     * Callback form of loadCategories, with results and errors delivered to
     * ChannelCategoriesCallback.
     */
    fun fetchCategories(callback: ChannelCategoriesCallback)

    suspend fun loadCategories(): List<ChannelCategory>

    /**
     * Returns SeeAllCategoryList entries, a different type from loadCategories.
     */
    suspend fun loadSeeAllCategories(): List<SeeAllCategoryList>

}
