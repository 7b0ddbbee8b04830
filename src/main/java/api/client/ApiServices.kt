/*
 * Maps an endpoint interface class to one injected service instance, so callers fetch any listed
 * API through a single generic lookup. Each dependency is held as a dagger Lazy, so nothing is
 * built until its class is first requested, and later get calls on the same Lazy return the same
 * instance. The constructor collects the providers, and getApi picks one by matching the requested
 * Class object.
 */
package api.client

import api.endpoints.AccountActionApi
import api.endpoints.AppUpdateApi
import app.clip.api.AtomicClipsApi
import api.endpoints.AuthApi
import api.channel.ChannelApi
import api.endpoints.ChannelPostApi
import api.endpoints.ClipApi
import api.endpoints.CommentApi
import api.endpoints.DiscoveryApi
import api.endpoints.FeaturedApi
import api.endpoints.FileUploadApi
import api.endpoints.HashtagUserApi
import api.endpoints.InstagramAuthApi
import api.endpoints.InstagramMediaApi
import api.endpoints.LikeApi
import api.endpoints.LikeListApi
import api.endpoints.IxdenexEditApi
import api.endpoints.IxdenexFeedApi
import api.endpoints.MusicApi
import api.endpoints.NotificationApi
import api.endpoints.PasswordApi
import api.endpoints.ProfileApi
import api.endpoints.ReportApi
import api.endpoints.SocialAccountApi
import api.endpoints.UserApi
import api.endpoints.UserFollowListApi
import api.endpoints.UserSearchApi
import api.endpoints.VideoUploadApi
import com.ixdenex.android.api.retrofit.features.project.download.Downloader2
import dagger.Lazy
import javax.inject.Inject

/**
 * Parameter names do not always match the interface they hold (userFollowApi holds UserApi,
 * searchApi holds HashtagUserApi), so the branches in getApi are the real mapping.
 */
class ApiServices @Inject constructor(
    private val userFollowApi: Lazy<UserApi>,
    private val userAuthApi: Lazy<AuthApi>,
    private val passwordApi: Lazy<PasswordApi>,
    private val userProfileApi: Lazy<ProfileApi>,
    private val userSearchApi: Lazy<UserSearchApi>,
    private val userFollowListApi: Lazy<UserFollowListApi>,
    private val socialUserApi: Lazy<SocialAccountApi>,
    private val clipApi: Lazy<ClipApi>,
    private val ixdenexInfoApi: Lazy<IxdenexEditApi>,
    private val ixdenexActionApi: Lazy<LikeApi>,
    private val ixdenexCommentApi: Lazy<CommentApi>,
    private val ixdenexUploadApi: Lazy<VideoUploadApi>,
    private val ixdenexListApi: Lazy<IxdenexFeedApi>,
    private val ixdenexLikeListApi: Lazy<LikeListApi>,
    private val ixdenexCommunityApi: Lazy<ReportApi>,
    private val ixdenexFeedApi: Lazy<FeaturedApi>,
    private val notificationApi: Lazy<NotificationApi>,
    private val userDeviceApi: Lazy<AccountActionApi>,
    private val instagramApi: Lazy<InstagramAuthApi>,
    private val instagramMediaApi: Lazy<InstagramMediaApi>,
    private val discoveryApi: Lazy<DiscoveryApi>,
    private val channelApi: Lazy<ChannelApi>,
    private val searchApi: Lazy<HashtagUserApi>,
    private val commonApi: Lazy<AppUpdateApi>,
    private val musicDiscoveryApi: Lazy<MusicApi>,
    private val atomicClipsApi: Lazy<AtomicClipsApi>,
    private val postApi: Lazy<ChannelPostApi>,
    private val uploader: Lazy<FileUploadApi>,
    private val downloader: Lazy<Downloader2>
) {

    // The cast is unchecked because the when expression yields a common supertype rather than T;
    // it holds only while each branch pairs a class with a provider of that same type.
    @Suppress("UNCHECKED_CAST")
    fun <T> getApi(clazz: Class<T>): T {
        // Class objects are matched by equality, so only the exact listed interface matches; a
        // subtype or supertype of it falls through to null.
        val instance =  when (clazz) {
            // Adding an endpoint takes both a constructor Lazy and a branch here; a class with no
            // branch gets null.
            UserApi::class.java -> userFollowApi.get()
            AuthApi::class.java -> userAuthApi.get()
            PasswordApi::class.java -> passwordApi.get()
            ProfileApi::class.java -> userProfileApi.get()
            UserSearchApi::class.java -> userSearchApi.get()
            UserFollowListApi::class.java -> userFollowListApi.get()
            SocialAccountApi::class.java -> socialUserApi.get()
            ClipApi::class.java -> clipApi.get()
            IxdenexEditApi::class.java -> ixdenexInfoApi.get()
            LikeApi::class.java -> ixdenexActionApi.get()
            CommentApi::class.java -> ixdenexCommentApi.get()
            VideoUploadApi::class.java -> ixdenexUploadApi.get()
            IxdenexFeedApi::class.java -> ixdenexListApi.get()
            LikeListApi::class.java -> ixdenexLikeListApi.get()
            ReportApi::class.java -> ixdenexCommunityApi.get()
            FeaturedApi::class.java -> ixdenexFeedApi.get()
            NotificationApi::class.java -> notificationApi.get()
            AccountActionApi::class.java -> userDeviceApi.get()
            InstagramAuthApi::class.java -> instagramApi.get()
            InstagramMediaApi::class.java -> instagramMediaApi.get()
            DiscoveryApi::class.java -> discoveryApi.get()
            ChannelApi::class.java -> channelApi.get()
            HashtagUserApi::class.java -> searchApi.get()
            AppUpdateApi::class.java -> commonApi.get()
            MusicApi::class.java -> musicDiscoveryApi.get()
            AtomicClipsApi::class.java -> atomicClipsApi.get()
            ChannelPostApi::class.java -> postApi.get()
            FileUploadApi::class.java -> uploader.get()
            Downloader2::class.java -> downloader.get()
            else -> null
        }
        // For an unlisted class, instance is null, and the erased cast to T does not check it, so
        // null reaches the caller typed as T.
        return instance as T
    }
}
