/*
 * Loads a user profile through ProfileApi in two ways: a suspending call run on the dispatcher's
 * default dispatcher, and a callback call whose result comes back through ProfileCallback. When
 * the username is null, both success paths store the user in UserAuth, post a UserInfoUpdate on
 * GlobalEventBus and pass the id and username to gamify. Other usernames just return the user.
 * Both error paths call resetCachedUser before mapping the HTTP status to a domain exception, so
 * the two styles share the cached user state.
 */
package com.ixdenex.android.app.data.usecase.social.user

import com.google.gson.JsonObject
import app.callback.BoundResponseHandler
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.Ixdenex
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.extension.parseBodyJson
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.error.SessionExpireException
import com.ixdenex.android.domain.usecase.social.user.GetUserProfile
import com.ixdenex.android.mvvm.GlobalEventBus
import dispatchers.DispatcherProvider
import app.coroutines.AppDispatcherProvider as DefaultDispatcherProvider
import api.endpoints.ProfileApi
import app.event.UserInfoUpdate
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse

class APIGetUserProfile(
    private val api: ProfileApi,
    private val dispatcher: DispatcherProvider = DefaultDispatcherProvider
) : GetUserProfile {
    /**
     * Acts only for a null username and only when UserAuth holds no user, in which case it stores
     * null.
     */
    private fun resetCachedUser(username: String?) {
        if (username == null) {
            if (UserAuth.getUser() == null) {
                UserAuth.setUser(null)
            }
        }
    }

    /**
     * Turns transport and parse exceptions into domain errors, for example UnknownHostException
     * into NoConnectionException; any other throwable is rethrown unchanged.
     */
    private fun mapNetworkException(e: Throwable): Throwable {
        return when (e) {
            is NoConnectivityException,
            is ConnectException,
            is UnknownHostException -> NoConnectionException
            is SocketTimeoutException -> ConnectionTimeoutException
            is JsonSyntaxException -> JsonFormatException
            else -> e
        }
    }

    override suspend fun getUserProfile(username: String?): User {
        return withContext(dispatcher.defaultDispatcher()) {
            // Any exception thrown while awaiting the call is rethrown in its mapped form.
            val call = api.fetchUser(username)
            val response = try {
                call.awaitResponse()
            } catch (e: Throwable) {
                throw mapNetworkException(e)
            }
            if (response.isSuccessful) {
                // A successful response with a null body falls through the elvis to
                // ResponseMissingException.
                response.body()?.let {
                    val user: User = it.convert()
                    // Only a null username touches UserAuth, the event bus and gamify, so looking
                    // up another profile leaves the cached user alone.
                    if (username == null) {
                        UserAuth.setUser(user)
                        GlobalEventBus.post(UserInfoUpdate(user))
                        Ixdenex.instance?.gamify?.updateUser(user.id, user.username)
                    }
                    return@withContext user
                } ?: run {
                    throw ResponseMissingException
                }
            } else {
                // The first let builds the exception from the status code and the second throws
                // it; resetCachedUser runs before the mapping.
                response.code().let {
                    // The error body is parsed but not used for the mapping below
                    response.errorBody()?.parseBodyJson()
                    resetCachedUser(username)

                    when (it) {
                        // A 404 becomes NotFoundException.User, and every other code goes to
                        // mapErrorCode with a lambda that reports whether the request carried an
                        // Authorization header.
                        404 -> NotFoundException.User
                        else -> mapErrorCode(it, null) {
                            response.raw().request.headers.names().contains("Authorization")
                        }
                    }
                }.let {
                    throw it
                }
            }
        }
    }

    /**
     * onStart is called before the request is issued, and the result is delivered later through
     * ProfileCallback.
     */
    override fun loadUserProfile(username: String?, callback: GetUserProfile.GetUserProfileCallback) {
        callback.onStart()
        api.getUser(username, ProfileCallback(callback, username, this))
    }

    /**
     * Keeps the username and the owning instance so that failures can call the outer class's
     * private resetCachedUser.
     */
    class ProfileCallback(
        callback: GetUserProfile.GetUserProfileCallback,
        private val username: String?,
        private val profile: APIGetUserProfile
    ) : BoundResponseHandler<User>(callback) {
        override fun onFailure(statusCode: Int, errorCode: Int, errorBody: JsonObject?, t: Throwable) {
            val callback = binding as GetUserProfile.GetUserProfileCallback
            profile.resetCachedUser(username)
            // For example, a 401 gives SessionExpireException, while a 500 wraps the server's
            // errorCode in BaseDomainException.
            when (statusCode) {
                404 -> callback.onError(NotFoundException.User)
                401 -> callback.onError(SessionExpireException)
                else -> callback.onError(BaseDomainException(errorCode))
            }
        }

        override fun onSuccess(statusCode: Int, user: User?, headers: Map<String, String>) {
            // Unlike the suspending path, a null user is passed to onSuccess rather than raised as
            // an error, and the side effects need a non-null user.
            if (username == null && user != null) {
                UserAuth.setUser(user)
                GlobalEventBus.post(UserInfoUpdate(user))
                Ixdenex.instance?.gamify?.updateUser(user.id, user.username)
            }
            val callback = binding as GetUserProfile.GetUserProfileCallback
            callback.onSuccess(user)
        }
    }
}
