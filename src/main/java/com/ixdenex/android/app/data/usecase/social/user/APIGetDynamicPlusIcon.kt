/*
 * Fetches the plus icon from ProfileApi on the io dispatcher, preloads its image into Glide's
 * cache and stores the image url in AppPreferences under dynamic_icon. Transport exceptions become
 * domain connection, timeout or format errors, an unsuccessful status goes through mapErrorCode,
 * and a missing body raises ResponseMissingException. Each such error, like any other throwable in
 * the block, is caught and recorded to Crashlytics, so none of them reach the caller of
 * clearUserData.
 */
package com.ixdenex.android.app.data.usecase.social.user

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.user.ClearUserData
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import api.endpoints.ProfileApi
import dispatchers.DispatcherProvider
import retrofit2.awaitResponse

class APIGetDynamicPlusIcon(
    private val context: Context,
    private val api: ProfileApi,
    private val dispatcher: DispatcherProvider
) : ClearUserData {
    override suspend fun clearUserData() {
        withContext(dispatcher.io) {
            // Failures are only reported to Crashlytics, never rethrown
            try {
                val call = api.getPlusIcon()
                val response = try {
                    call.awaitResponse()
                } catch (t: Throwable) {
                    throw when (t) {
                        is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                        is SocketTimeoutException -> ConnectionTimeoutException
                        is JsonSyntaxException -> JsonFormatException
                        else -> t
                    }
                }
                if (!response.isSuccessful) {
                    throw mapErrorCode(response.code(), null) {
                        // Tells mapErrorCode whether the request carried an Authorization header.
                        response.raw().request.headers.names()
                            .contains("Authorization")
                    }
                }
                val body = response.body() ?: throw ResponseMissingException
                // Preloading with DiskCacheStrategy.ALL stores the downloaded image in Glide's
                // disk cache ahead of any display.
                Glide.with(context).load(body.image).diskCacheStrategy(DiskCacheStrategy.ALL).preload()
                // This is written only after the preload call has been started, and any earlier
                // throw leaves the stored value unchanged. apply saves asynchronously.
                AppPreferences.getEditor().putString("dynamic_icon", body.image).apply()
            } catch (e: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    companion object
}
