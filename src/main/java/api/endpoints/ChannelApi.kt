/*
 * Declares every channel request the app makes: browsing, searching, membership and collaboration
 * requests, pinning and removing videos, and creating, updating and deleting channels. Many lists
 * come in two forms. One is a handler method that delivers LoadableItemList values. The other is a
 * suspending method ending in Call that returns the raw AC response for the same search or page.
 * Follow-up pages are requested by passing a url back in.
 */
package api.endpoints

import app.callback.BoundResponseHandler
import com.google.gson.JsonArray
import com.ixdenex.android.api.domain.pojo.ACChannelMembership
import com.ixdenex.android.api.domain.pojo.ACLivestreamChannel
import com.ixdenex.android.api.domain.pojo.ACUGChannel
import com.ixdenex.android.api.domain.pojo.ACUGChannelSwitchListResponse
import com.ixdenex.android.api.domain.pojo.response.ACAtomicClipsListResponse
import com.ixdenex.android.api.domain.pojo.response.ACChannelCategoryListResponse
import com.ixdenex.android.api.domain.pojo.response.ACChannelMemberListResponse
import com.ixdenex.android.api.domain.pojo.response.ACIxdenexListResponse
import com.ixdenex.android.api.domain.pojo.response.ACSearchChannelListResponse
import com.ixdenex.android.api.domain.pojo.response.ACSeeAllCategoryListResponse
import com.ixdenex.android.api.domain.pojo.response.ACUGChannelListResponse
import com.ixdenex.android.api.domain.pojo.response.YouMayAlsoLikeResponse
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.ChannelCategory
import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import com.ixdenex.android.domain.entity.social.channels.ChannelRequest
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.entity.social.ixdenex.PinnedIxdenex
import com.ixdenex.android.domain.entity.social.user.UserProfilePicUploadUrl
import retrofit2.Call

/**
 * Channel endpoints as the channel use cases call them. Methods returning a Call leave execution
 * to the caller; methods taking a BoundResponseHandler enqueue the request and deliver the
 * converted body. Implemented by ChannelRepositoryImpl over the api.channel.ChannelApi service.
 */
interface ChannelApi {

    /**
     * Reads one membership record for the channel; the member-changing calls below answer with the
     * same ACChannelMembership type.
     */
    fun getChannelMembership(channelId: String): Call<ACChannelMembership>

    /**
     * removeMember, deleteMembership, deleteChannelJoinRequest and removeMembership all take a
     * channel and a user (the last inside a ChannelMembership) and return the resulting
     * ACChannelMembership; which server action each one maps to lies with the implementation.
     */
    fun removeMember(channelId: String, userId: String): Call<ACChannelMembership>

    fun loadMoreUserChannels(url: String, callback: BoundResponseHandler<LoadableItemList<UGChannel>>)

    /**
     * pinnables is a MutableList of PinnedIxdenex, and the response stays an untyped Gson
     * JsonArray, as with getChannelPinnedLomotifs, so callers read its elements themselves.
     */
    fun pinLomotifsToChannel(channelId: String, pinnables: MutableList<PinnedIxdenex>): Call<JsonArray>

    /**
     * role is a free-form String; this signature allows any value.
     */
    fun updateChannelUserRole(channelId: String, userId: String, role: String): Call<ACChannelMembership>

    /**
     * orderBy is nullable here and in getExploreChannelsBySubcategory, getChannelSwitchList and
     * getChannels; searchAllChannelsCall is the suspending raw-response form of the same search.
     */
    fun searchAllChannels(keyword: String, orderBy: String?, callback: BoundResponseHandler<LoadableItemList<UGChannel>>)

    fun getChannelLomotifs(id: String): Call<ACIxdenexListResponse>

    fun channelsByUrl(url: String, callback: BoundResponseHandler<LoadableItemList<UGChannel>>)

    fun getForYouChannels(): Call<ACUGChannelListResponse>

    /**
     * Takes the same url argument as loadMoreIxdenexChannels, but returns the raw
     * ACUGChannelListResponse as an unexecuted Call instead of passing it to a handler.
     */
    suspend fun loadMoreIxdenexChannelsCall(url: String): Call<ACUGChannelListResponse>

    fun recommendedChannels(callback: BoundResponseHandler<LoadableItemList<UGChannel>>)

    fun getChannelFeedByIxdenexId(ixdenexId: String, callback: BoundResponseHandler<LoadableItemList<UGChannel>>)

    fun getYouMayAlsoLikeByUrl(url: String): Call<YouMayAlsoLikeResponse>

    fun channelCollabRequestsByUrl(url: String, callback: BoundResponseHandler<LoadableItemList<ChannelRequest>>)

    fun searchUserChannels(keyword: String, userId: String, callback: BoundResponseHandler<LoadableItemList<UGChannel>>)

    fun loadMoreIxdenexChannels(url: String, callback: BoundResponseHandler<LoadableItemList<UGChannel>>)

    fun getExploreChannelsBySubcategory(orderBy: String?, categorySlug: String, callback: BoundResponseHandler<LoadableItemList<UGChannel>>)

    fun getChannelById(id: String): Call<ACUGChannel>

    fun deleteChannel(id: String): Call<Void>

    fun moreChannelFeedByIxdenexId(url: String, callback: BoundResponseHandler<LoadableItemList<UGChannel>>)

    /**
     * ixdenexId may be null while userId may not; searchUserShareableChannelsCall also allows a
     * null keyword.
     */
    fun searchUserShareableChannels(keyword: String, userId: String, ixdenexId: String?, callback: BoundResponseHandler<LoadableItemList<UGChannel>>)

    fun getChannelCategories(): Call<ACChannelCategoryListResponse>

    fun loadChannelCategories(callback: BoundResponseHandler<LoadableItemList<ChannelCategory>>)

    fun fetchChannelActionsNext(url: String): Call<ACUGChannelListResponse>

    fun enqueueDeleteMembership(channelId: String, userId: String, callback: BoundResponseHandler<ChannelMembership>)

    fun getMoreExploreChannels(url: String, callback: BoundResponseHandler<LoadableItemList<UGChannel>>)

    fun getChannelSwitchListPage(url: String): Call<ACUGChannelSwitchListResponse>

    fun getChannelPinnedLomotifs(channelId: String): Call<JsonArray>

    /**
     * Takes the whole ChannelMembership, while the other membership calls take channelId and
     * userId separately.
     */
    fun removeMembership(channelMembership: ChannelMembership): Call<ACChannelMembership>

    suspend fun loadMoreUserChannelsCall(url: String): Call<ACUGChannelListResponse>

    fun updateMembership(channelMembership: ChannelMembership): Call<ACChannelMembership>

    fun getDefaultCategoryChannels(): Call<ACUGChannelListResponse>

    /**
     * Delivers the upload url through the handler; ProfileApi.getImageUploadUrl delivers the same
     * UserProfilePicUploadUrl type but also takes a mime type.
     */
    fun getProfilePicUploadUrl(callback: BoundResponseHandler<UserProfilePicUploadUrl>)

    suspend fun searchAllChannelsCall(keyword: String, orderBy: String?): Call<ACSearchChannelListResponse>

    suspend fun loadMoreUserShareableChannelsCall(url: String): Call<ACUGChannelListResponse>

    suspend fun loadMoreAllChannelsCall(url: String): Call<ACSearchChannelListResponse>

    fun getSeeAllCategories(): Call<ACSeeAllCategoryListResponse>

    fun getChannelLomotifsByUrl(url: String): Call<ACIxdenexListResponse>

    fun getYouMayAlsoLike(): Call<YouMayAlsoLikeResponse>

    /**
     * url is nullable here, while getMoreExploreChannels requires one.
     */
    fun getExploreChannels(url: String?, callback: BoundResponseHandler<LoadableItemList<UGChannel>>)

    fun channelCollabRequests(callback: BoundResponseHandler<LoadableItemList<ChannelRequest>>)

    /**
     * userId is nullable, unlike getChannels, which requires it along with an orderBy.
     */
    suspend fun fetchUserChannels(userId: String?): Call<ACUGChannelListResponse>

    fun getChannels(userId: String, orderBy: String?): Call<ACUGChannelListResponse>

    fun updateChannel(channel: UGChannel): Call<ACUGChannel>

    suspend fun fetchUserChannelsNext(url: String): Call<ACUGChannelListResponse>

    /**
     * Unlike the channel lists, loadUgChannelPage and fetchUgChannel deliver video items
     * (IxdenexInfo), not channels.
     */
    fun loadUgChannelPage(pageUrl: String, callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>)

    fun getChannelClipsByUrl(url: String): Call<ACAtomicClipsListResponse>

    /**
     * ixdenexRemove lists the ids to take out of the channel, and the Void body means no response
     * is read.
     */
    suspend fun removeLomotifs(channelId: String, ixdenexRemove: MutableList<String>): Call<Void>

    fun getChannelsByUrl(url: String): Call<ACUGChannelListResponse>

    fun fetchUgChannel(categoryId: String, callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>)

    fun getChannelClips(id: String): Call<ACAtomicClipsListResponse>

    suspend fun searchUserShareableChannelsCall(keyword: String?, userId: String, ixdenexId: String?): Call<ACUGChannelListResponse>

    fun searchIxdenexChannels(ixdenexId: String, keyword: String, callback: BoundResponseHandler<LoadableItemList<UGChannel>>)

    /**
     * Only name is required; description, imageUrl, privacy and category may be null, and privacy
     * and category are plain Strings.
     */
    fun createChannel(name: String, description: String?, imageUrl: String?, privacy: String?, category: String?): Call<ACUGChannel>

    /**
     * Delivers the resulting ChannelMembership through the handler rather than a Call, as
     * enqueueDeleteMembership does.
     */
    fun acceptCollabRequest(channelId: String, userId: String, callback: BoundResponseHandler<ChannelMembership>)

    suspend fun searchIxdenexChannelsCall(id: String, keyword: String?): Call<ACUGChannelListResponse>

    fun deleteMembership(channelId: String, userId: String): Call<ACChannelMembership>

    fun getTrendingChannels(): Call<ACUGChannelListResponse>

    fun getChannelSwitchList(orderBy: String?): Call<ACUGChannelSwitchListResponse>

    fun loadMoreAllChannels(url: String, callback: BoundResponseHandler<LoadableItemList<UGChannel>>)

    fun getCategoryChannels(categorySlug: String): Call<ACUGChannelListResponse>

    suspend fun searchUserChannelsCall(keyword: String, userId: String?): Call<ACUGChannelListResponse>

    fun fetchChannelActions(userId: String, ixdenexId: String, action: String?): Call<ACUGChannelListResponse>

    fun deleteChannelJoinRequest(channelId: String, userId: String): Call<ACChannelMembership>

    fun getForYouChannelsByUrl(url: String): Call<ACUGChannelListResponse>

    fun getLivestreamChannel(): Call<ACLivestreamChannel>

    fun getMoreCategoryChannels(url: String): Call<ACUGChannelListResponse>

    fun getMoreExploreChannelsBySubcategory(url: String, callback: BoundResponseHandler<LoadableItemList<UGChannel>>)

    fun getChannelMembersPage(url: String): Call<ACChannelMemberListResponse>

    fun getChannelMembers(id: String): Call<ACChannelMemberListResponse>

    fun searchChannelMembersPage(url: String): Call<ACChannelMemberListResponse>

    /**
     * channelsAdd and channelsRemove go out in one request, so a video can join some channels and
     * leave others at once.
     */
    fun updateVideoChannels(videoId: String, channelsAdd: MutableList<String>, channelsRemove: MutableList<String>): Call<Void>

    fun searchChannelMembers(id: String, keyword: String): Call<ACChannelMemberListResponse>

    fun loadMoreUserShareableChannels(url: String, callback: BoundResponseHandler<LoadableItemList<UGChannel>>)

    /**
     * Pages of video lists come back as ACIxdenexListResponse, the same type that
     * getChannelLomotifs and getChannelLomotifsByUrl return.
     */
    fun getNextPage(url: String): Call<ACIxdenexListResponse>
}
