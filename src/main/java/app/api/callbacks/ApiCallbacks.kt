/*
 * Builds response callbacks that connect a BaseApiResponseCallback to a BoundResponseHandler by
 * turning an API body type into a domain value. Each factory returns an anonymous subclass whose
 * convertBody override does a single conversion, so the handler receives a String key, a User, an
 * IxdenexInfo or a LoadableItemList of IxdenexInfo. A null body converts to null through the safe
 * call, with no conversion attempted. The ApiCallbacks object repeats some factories as members,
 * and toHttps rewrites URL schemes for request URLs.
 */
package app.api.callbacks

import com.ixdenex.android.api.domain.pojo.ACAuthKey
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.api.domain.pojo.ACUpdateUser
import com.ixdenex.android.api.domain.pojo.ACUser
import com.ixdenex.android.api.domain.pojo.response.ACFeaturedIxdenexInfoListResponse
import com.ixdenex.android.api.domain.pojo.response.ACIxdenexListResponse
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.domain.pojo.convert
import app.callback.BoundResponseHandler
import app.network3.BaseApiResponseCallback
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.entity.social.user.User

/**
 * Keeps only the key string from the ACAuthKey body and drops the rest of it.
 */
fun authKeyCallback(
    callback: BoundResponseHandler<String>
): BaseApiResponseCallback<ACAuthKey, String> {
    return object : BaseApiResponseCallback<ACAuthKey, String>(callback) {
        override fun convertBody(body: ACAuthKey?): String? {
            return body?.key
        }
    }
}

fun userCallback(
    callback: BoundResponseHandler<User>
): BaseApiResponseCallback<ACUser, User> {
    return object : BaseApiResponseCallback<ACUser, User>(callback) {
        override fun convertBody(body: ACUser?): User? {
            return body?.convert()
        }
    }
}

/**
 * Produces the same User type as userCallback, but reads the ACUpdateUser body through that type's
 * own convert extension.
 */
fun updateUserCallback(
    callback: BoundResponseHandler<User>
): BaseApiResponseCallback<ACUpdateUser, User> {
    return object : BaseApiResponseCallback<ACUpdateUser, User>(callback) {
        override fun convertBody(body: ACUpdateUser?): User? {
            return body?.convert()
        }
    }
}

fun ixdenexInfoCallback(
    callback: BoundResponseHandler<IxdenexInfo>
): BaseApiResponseCallback<ACIxdenexInfo, IxdenexInfo> {
    return object : BaseApiResponseCallback<ACIxdenexInfo, IxdenexInfo>(callback) {
        override fun convertBody(body: ACIxdenexInfo?): IxdenexInfo? {
            return body?.convert()
        }
    }
}

fun ixdenexListCallback(
    callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
): BaseApiResponseCallback<ACIxdenexListResponse, LoadableItemList<IxdenexInfo>> {
    return object : BaseApiResponseCallback<ACIxdenexListResponse, LoadableItemList<IxdenexInfo>>(callback) {
        override fun convertBody(body: ACIxdenexListResponse?): LoadableItemList<IxdenexInfo>? {
            return body?.convert()
        }
    }
}

/**
 * Featured lists arrive in their own response type but end as the same LoadableItemList as
 * ixdenexListCallback, so one handler type serves both.
 */
fun featuredIxdenexListCallback(
    callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
): BaseApiResponseCallback<ACFeaturedIxdenexInfoListResponse, LoadableItemList<IxdenexInfo>> {
    return object : BaseApiResponseCallback<ACFeaturedIxdenexInfoListResponse, LoadableItemList<IxdenexInfo>>(callback) {
        override fun convertBody(body: ACFeaturedIxdenexInfoListResponse?): LoadableItemList<IxdenexInfo>? {
            return body?.convert()
        }
    }
}

fun String.toHttps(): String = replace("http:", "https:")

/**
 * The same helpers, for callers that reach them through ApiCallbacks.
 */
object ApiCallbacks {

    fun authKeyCallback(callback: BoundResponseHandler<String>) = app.api.callbacks.authKeyCallback(callback)

    fun userCallback(callback: BoundResponseHandler<User>) = app.api.callbacks.userCallback(callback)

    fun updateUserCallback(callback: BoundResponseHandler<User>) = app.api.callbacks.updateUserCallback(callback)

    fun ixdenexInfoCallback(callback: BoundResponseHandler<IxdenexInfo>) = app.api.callbacks.ixdenexInfoCallback(callback)

    // Despite the name, it builds the same IxdenexInfo callback as ixdenexInfoCallback.
    fun videoInfoCallback(callback: BoundResponseHandler<IxdenexInfo>) = app.api.callbacks.ixdenexInfoCallback(callback)

    fun toHttps(url: String): String = url.toHttps()
}
