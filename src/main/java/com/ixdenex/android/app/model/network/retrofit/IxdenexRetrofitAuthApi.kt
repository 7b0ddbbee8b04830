/*
 * Provides one process-wide object that implements the user, comment, notification and video API
 * interfaces by forwarding each call to a Retrofit-generated service. Each service is built from
 * the Retrofit passed to init only when it is first used. The suspend user methods return the
 * service's b_2 result unchanged. The callback-style methods call b0 on the service's result with
 * an anonymous ResponseCallbackObserver that wraps the caller's ResponseCallback. init must run
 * once before any getInstance call, and calling either out of that order throws AssertionError.
 */
package com.ixdenex.android.app.model.network.retrofit

import api.CommentApi
import api.NotificationApi
import api.UserApi
import api.VideoApi
import callback.ResponseCallback
import com.google.gson.JsonObject
import com.ixdenex.android.api.domain.pojo.ACComment
import com.ixdenex.android.app.domain.social.notification.pojo.NotificationResult
import com.ixdenex.android.app.model.pojo.CommentResult
import com.ixdenex.android.app.model.pojo.EmailListData
import com.ixdenex.android.app.model.pojo.FacebookAccessToken
import com.ixdenex.android.app.model.pojo.IxdenexProjectSignedUrl
import com.ixdenex.android.app.model.pojo.UserResult
import com.ixdenex.android.app.model.pojo.Video
import retrofit2.Retrofit
import retrofit2.b_2

/**
 * The constructor is private, so the only way to create an instance is through the companion's
 * init, and each service is built from the retrofit passed there.
 */
class IxdenexRetrofitAuthApi private constructor(retrofit: Retrofit) : BaseRetrofitApi(retrofit), UserApi, CommentApi,
        NotificationApi, VideoApi {

    /**
     * Kotlin's default lazy delegate builds the service on first access and reuses it afterwards,
     * so a service that is never called is never created.
     */
    private val socialUserApi: SocialUserService by lazy {
        retrofit.create(SocialUserService::class.java)
    }

    private val videoApi: VideoService by lazy {
        retrofit.create(VideoService::class.java)
    }

    private val commentApi: CommentService by lazy {
        retrofit.create(CommentService::class.java)
    }

    private val notificationApi: NotificationService by lazy {
        retrofit.create(NotificationService::class.java)
    }

    /**
     * The suspend methods await the service call and return its b_2 wrapper as it is, leaving
     * status and error handling to the caller.
     */
    override suspend fun a(id: String): b_2<UserResult> {
        return socialUserApi.b(id)
    }

    override suspend fun b(id: String): b_2<UserResult> {
        return socialUserApi.c(id)
    }

    override suspend fun c(data: EmailListData): b_2<UserResult> {
        return socialUserApi.e(data)
    }

    override suspend fun d(): b_2<UserResult> {
        return socialUserApi.d()
    }

    /**
     * e and f both take a url but call different comment endpoints (c and b), so swapping them
     * changes which request is sent.
     */
    override fun e(url: String, responseCallback: ResponseCallback<CommentResult, JsonObject>) {
        commentApi.c(url).b0(object : ResponseCallbackObserver<CommentResult, JsonObject>(responseCallback) {})
    }

    override fun f(url: String, responseCallback: ResponseCallback<CommentResult, JsonObject>) {
        commentApi.b(url).b0(object : ResponseCallbackObserver<CommentResult, JsonObject>(responseCallback) {})
    }

    /**
     * The anonymous subclass is needed because ResponseCallbackObserver is instantiated with
     * object : ... {}, and each method supplies its own result type.
     */
    override fun g(parentId: String, responseCallback: ResponseCallback<CommentResult, JsonObject>) {
        commentApi.d(parentId).b0(object : ResponseCallbackObserver<CommentResult, JsonObject>(responseCallback) {})
    }

    override fun h(video: Video, responseCallback: ResponseCallback<Video, JsonObject>) {
        videoApi.a(video).b0(object : ResponseCallbackObserver<Video, JsonObject>(responseCallback) {})
    }

    override fun i(id: String, responseCallback: ResponseCallback<CommentResult, JsonObject>) {
        commentApi.a(id).b0(object : ResponseCallbackObserver<CommentResult, JsonObject>(responseCallback) {})
    }

    /**
     * parentId may be null and is passed to the service without change.
     */
    override fun j(id: String, comment: String, parentId: String?, responseCallback: ResponseCallback<ACComment, JsonObject>) {
        commentApi.e(id, comment, parentId).b0(object : ResponseCallbackObserver<ACComment, JsonObject>(responseCallback) {})
    }

    /**
     * This is the only method here that takes an Int id; it is routed through the video service.
     */
    override fun k(id: Int, responseCallback: ResponseCallback<IxdenexProjectSignedUrl, JsonObject>) {
        videoApi.b(id).b0(object : ResponseCallbackObserver<IxdenexProjectSignedUrl, JsonObject>(responseCallback) {})
    }

    override fun l(response: ResponseCallback<NotificationResult, JsonObject>) {
        notificationApi.b().b0(object : ResponseCallbackObserver<NotificationResult, JsonObject>(response) {})
    }

    override fun m(responseCallback: ResponseCallback<FacebookAccessToken, JsonObject>) {
        socialUserApi.a().b0(object : ResponseCallbackObserver<FacebookAccessToken, JsonObject>(responseCallback) {})
    }

    override fun n(url: String, response: ResponseCallback<NotificationResult, JsonObject>) {
        notificationApi.c(url).b0(object : ResponseCallbackObserver<NotificationResult, JsonObject>(response) {})
    }

    override fun p(ixdenexId: String, commentId: String, responseCallback: ResponseCallback<ACComment, JsonObject>) {
        commentApi.f(ixdenexId, commentId).b0(object : ResponseCallbackObserver<ACComment, JsonObject>(responseCallback) {})
    }

    override fun q(url: String, response: ResponseCallback<NotificationResult, JsonObject>) {
        notificationApi.a(url).b0(object : ResponseCallbackObserver<NotificationResult, JsonObject>(response) {})
    }

    companion object {
        /**
         * It stays null until init runs and is never reset, so it holds at most one instance for
         * the life of the process.
         */
        private var instance: IxdenexRetrofitAuthApi? = null

        /**
         * Throws instead of building a default instance, because a Retrofit is only available
         * through init.
         */
        fun getInstance(): IxdenexRetrofitAuthApi {
            if (instance == null) {
                throw AssertionError("Not yet initialized. Call init() before getInstance()")
            }
            return instance!!
        }

        /**
         * A second call throws, so the Retrofit given first can never be replaced.
         */
        fun init(retrofit: Retrofit) {
            if (instance != null) {
                throw AssertionError("Already initialized. Call getInstance() to get an instance")
            }
            instance = IxdenexRetrofitAuthApi(retrofit)
        }
    }
}
