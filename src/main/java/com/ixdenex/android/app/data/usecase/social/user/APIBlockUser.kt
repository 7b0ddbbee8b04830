/*
 * Blocks a user by name through ApiService, either as a suspend call or through a callback.
 * executeCoroutine awaits the Retrofit call, turns transport and parsing failures into app or
 * domain exceptions, then rejects error statuses and missing bodies; it returns nothing on
 * success. blockUserWithCallback reports the start and leaves the outcome to BlockUserCallback.
 */
package com.ixdenex.android.app.data.usecase.social.user

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.NoConnectionException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.app.error.NoConnectionException as AppNoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.user.ManageBlockUser
import java.net.SocketTimeoutException
import mapper.HttpErrorMapper
import retrofit2.await
import service.ApiService

class APIBlockUser(
    private val api: ApiService
) : ManageBlockUser {
    override suspend fun executeCoroutine(username: String) {
        val streamEntryResponse = try {
            api.blockUserCall(username).await()
        } catch (e: Throwable) {
            // Network loss, socket timeouts and JSON syntax errors become shared exception
            // objects; any other throwable, cancellation included, is rethrown unchanged.
            throw when (e) {
                is NoConnectionException -> AppNoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> e
            }
        }

        if (!streamEntryResponse.isSuccessful) {
            throw HttpErrorMapper.toException(streamEntryResponse.code(), streamEntryResponse.errorBody())
        }

        // Only other success codes need a body: a 201 with no body throws, while 200 or 204 with
        // no body returns normally.
        if (streamEntryResponse.code() != 200 && streamEntryResponse.code() != 204 && streamEntryResponse.body() == null) {
            throw ResponseMissingException
        }
    }

    override fun blockUserWithCallback(username: String, callback: ManageBlockUser.Callback) {
        callback.onStart()
        api.blockUser(username, BlockUserCallback(callback))
    }
}
