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
import dagger.Lazy as CacheRepository
import javax.inject.Inject

/**
 * Holds one repository per endpoint interface. Adding an endpoint needs both a constructor
 * parameter and a matching branch in getApi; field names do not always match their interface
 * names.
 */
class ApiServices @Inject constructor(
    private val userFollowApi: CacheRepository<UserApi>,
    private val userAuthApi: CacheRepository<AuthApi>,
    private val passwordApi: CacheRepository<PasswordApi>,
    private val userProfileApi: CacheRepository<ProfileApi>,
    private val userSearchApi: CacheRepository<UserSearchApi>,
    private val userFollowListApi: CacheRepository<UserFollowListApi>,
    private val socialUserApi: CacheRepository<SocialAccountApi>,
    private val clipApi: CacheRepository<ClipApi>,
    private val ixdenexInfoApi: CacheRepository<IxdenexEditApi>,
    private val ixdenexActionApi: CacheRepository<LikeApi>,
    private val ixdenexCommentApi: CacheRepository<CommentApi>,
    private val ixdenexUploadApi: CacheRepository<VideoUploadApi>,
    private val ixdenexListApi: CacheRepository<IxdenexFeedApi>,
    private val ixdenexLikeListApi: CacheRepository<LikeListApi>,
    private val ixdenexCommunityApi: CacheRepository<ReportApi>,
    private val ixdenexFeedApi: CacheRepository<FeaturedApi>,
    private val notificationApi: CacheRepository<NotificationApi>,
    private val userDeviceApi: CacheRepository<AccountActionApi>,
    private val instagramApi: CacheRepository<InstagramAuthApi>,
    private val instagramMediaApi: CacheRepository<InstagramMediaApi>,
    private val discoveryApi: CacheRepository<DiscoveryApi>,
    private val channelApi: CacheRepository<ChannelApi>,
    private val searchApi: CacheRepository<HashtagUserApi>,
    private val commonApi: CacheRepository<AppUpdateApi>,
    private val musicDiscoveryApi: CacheRepository<MusicApi>,
    private val atomicClipsApi: CacheRepository<AtomicClipsApi>,
    private val postApi: CacheRepository<ChannelPostApi>,
    private val uploader: CacheRepository<FileUploadApi>,
    private val downloader: CacheRepository<Downloader2>
) {

    // Needed because the result is cast to T, which the compiler cannot check.
    @Suppress("UNCHECKED_CAST")
    fun <T> getApi(clazz: Class<T>): T {
        // Matches on the exact Class object, so only the listed interfaces resolve. get() is
        // called on every lookup, so the caller receives whatever that repository currently
        // returns.
        val instance =  when (clazz) {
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
        // For an unlisted class, instance is null, and it is returned to the caller without any
        // check.
        return instance as T
    }
}
