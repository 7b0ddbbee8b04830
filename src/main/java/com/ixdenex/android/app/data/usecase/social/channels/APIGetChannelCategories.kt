package com.ixdenex.android.app.data.usecase.social.channels

import network.ResponseTracker
import app.callback.BoundResponseHandler
import api.client.HttpStatusCodes
import com.google.gson.JsonSyntaxException
import com.google.gson.JsonObject
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.ChannelCategory
import com.ixdenex.android.domain.entity.social.channels.SeeAllCategoryList
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.ChannelCategoriesUseCase
import api.endpoints.ChannelApi
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIGetChannelCategories(private val api: ChannelApi) : ChannelCategoriesUseCase {


    override suspend fun loadCategories(): List<ChannelCategory> {
        try {
            val response = api.getChannelCategories().awaitResponse()
            if (!response.isSuccessful) {
                // Tells the error mapper whether the failed request was sent with an Authorization header
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
            response.code()
            ResponseTracker.onSuccessfulResponse()

            val paged = response.body() ?: throw ResponseMissingException
            // Only the converted items are returned, and any paging data in the result is dropped.
            return paged.convert().items
        } catch (e: Throwable) {
            throw e.toDomainException()
        }
    }

    override fun fetchCategories(callback: ChannelCategoriesUseCase.ChannelCategoriesCallback) {
        // onStart is called before the request is handed to loadChannelCategories.
        callback.onStart()
        api.loadChannelCategories(ChannelCategoryCallback(callback))
    }

    override suspend fun loadSeeAllCategories(): List<SeeAllCategoryList> {
        try {
            val response = api.getSeeAllCategories().awaitResponse()
            if(!response.isSuccessful){
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
            response.code()
            ResponseTracker.onSuccessfulResponse()
            val lockList = response.body() ?: throw ResponseMissingException
            // Unlike loadCategories, the whole converted body is returned as the list.
            return lockList.convert()
        } catch (e : Throwable){
            throw e.toDomainException()
        }
    }

    /**
     * Adapts the API response handler to the use-case callback, which the base class holds as
     * binding and which is cast back here.
     */
    private class ChannelCategoryCallback(callback: ChannelCategoriesUseCase.ChannelCategoriesCallback) : BoundResponseHandler<LoadableItemList<ChannelCategory>>(callback) {
        /**
         * Only code and subCode reach the callback, through mapDefaultErrorCode, and the JSON
         * error body and throwable are dropped.
         */
        override fun onFailure(code: Int, subCode: Int, error: JsonObject?, t: Throwable) {
            (binding as ChannelCategoriesUseCase.ChannelCategoriesCallback).onFailure(mapDefaultErrorCode(code, subCode))
        }

        /**
         * A null body is reported as zero items and an empty list, not as a failure.
         */
        override fun onSuccess(code: Int, data: LoadableItemList<ChannelCategory>?, headers: Map<String, String>) {
            (binding as ChannelCategoriesUseCase.ChannelCategoriesCallback).onLoaded(data?.itemCount ?: 0, data?.items ?: listOf())
        }
    }

    private fun Throwable.toDomainException(): Throwable {
        return when (this) {
            is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
            is SocketTimeoutException -> ConnectionTimeoutException
            is JsonSyntaxException -> JsonFormatException
            else -> this
        }
    }
}
