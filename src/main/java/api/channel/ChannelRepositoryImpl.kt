/*
 * Adapts the injected channelApi to the api.endpoints.ChannelApi interface, so channel,
 * membership, category and ixdenex-list requests all pass through one object. Methods take one of
 * two shapes. Some build and return a Retrofit Call that the caller still has to execute or
 * enqueue. Others enqueue the Call at once with a nested BaseApiResponseCallback subclass, whose
 * convertBody maps the API response to a domain entity for the supplied BoundResponseHandler.
 * Paging methods take a page url, and most of them rewrite it with toHttps first. No state is held
 * beyond channelApi, so the methods can be called in any order.
 */
package api.channel

import app.callback.BoundResponseHandler
import app.network3.BaseApiResponseCallback
import app.api.callbacks.toHttps
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixdenex.android.api.domain.pojo.ACChannelMembership
import com.ixdenex.android.api.domain.pojo.ACChannelUpdate
import com.ixdenex.android.api.domain.pojo.ACLivestreamChannel
import com.ixdenex.android.api.domain.pojo.ACProfilePicSignedUrl
import com.ixdenex.android.api.domain.pojo.ACRemoveLomotifsFromChannelList
import com.ixdenex.android.api.domain.pojo.ACUGChannel
import com.ixdenex.android.api.domain.pojo.ACUGChannelSwitchListResponse
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.domain.pojo.response.ACAtomicClipsListResponse
import com.ixdenex.android.api.domain.pojo.response.ACChannelCategoryListResponse
import com.ixdenex.android.api.domain.pojo.response.ACChannelJoinRequestListResponse
import com.ixdenex.android.api.domain.pojo.response.ACChannelMemberListResponse
import com.ixdenex.android.api.domain.pojo.response.ACIxdenexListResponse
import com.ixdenex.android.api.domain.pojo.response.ACSearchChannelListResponse
import com.ixdenex.android.api.domain.pojo.response.ACSeeAllCategoryListResponse
import com.ixdenex.android.api.domain.pojo.response.ACUGChannelListResponse
import com.ixdenex.android.api.domain.pojo.response.YouMayAlsoLikeResponse
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.domain.pojo.response.toChannelList
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.ChannelCategory
import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import com.ixdenex.android.domain.entity.social.channels.ChannelRequest
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.entity.social.ixdenex.PinnedIxdenex
import com.ixdenex.android.domain.entity.social.user.UserProfilePicUploadUrl
import retrofit2.Call

class ChannelRepositoryImpl(private val channelApi: ChannelApi) : api.endpoints.ChannelApi {
    /**
     * Converts the channel list page for getExploreChannels. A null body gives a null result
     * without calling convert, and what happens to that null is up to BaseApiResponseCallback.
     */
    class ChannelsBySearchCallback(callback: BoundResponseHandler<LoadableItemList<UGChannel>>) :
            BaseApiResponseCallback<ACUGChannelListResponse, LoadableItemList<UGChannel>>(callback) {
        override fun convertBody(body: ACUGChannelListResponse?): LoadableItemList<UGChannel>? {
            return body?.convert()
        }
    }

    /**
     * Maps a join-request list response to ChannelRequest items for channelCollabRequestsByUrl.
     * AllJoinRequestsCallback does the same conversion for the request that takes no url.
     */
    class ChannelJoinRequestsCallback(callback: BoundResponseHandler<LoadableItemList<ChannelRequest>>) :
            BaseApiResponseCallback<ACChannelJoinRequestListResponse, LoadableItemList<ChannelRequest>>(callback) {
        override fun convertBody(body: ACChannelJoinRequestListResponse?): LoadableItemList<ChannelRequest>? {
            return body?.convert()
        }
    }

    /**
     * Used only by recommendedChannels. The body is an ordinary channel list response and is
     * converted like the other UGChannel list callbacks.
     */
    class FeaturedChannelsCallback(callback: BoundResponseHandler<LoadableItemList<UGChannel>>) :
            BaseApiResponseCallback<ACUGChannelListResponse, LoadableItemList<UGChannel>>(callback) {
        override fun convertBody(body: ACUGChannelListResponse?): LoadableItemList<UGChannel>? {
            return body?.convert()
        }
    }

    /**
     * Converts the membership returned by acceptCollabRequest into a ChannelMembership.
     * LoadMembershipCallback has the same conversion but serves enqueueDeleteMembership.
     */
    class UpdateMembershipCallback(callback: BoundResponseHandler<ChannelMembership>) :
            BaseApiResponseCallback<ACChannelMembership, ChannelMembership>(callback) {
        override fun convertBody(body: ACChannelMembership?): ChannelMembership? {
            return body?.convert()
        }
    }

    /**
     * Serves channelCollabRequests and converts each join request to a ChannelRequest.
     */
    class AllJoinRequestsCallback(callback: BoundResponseHandler<LoadableItemList<ChannelRequest>>) :
            BaseApiResponseCallback<ACChannelJoinRequestListResponse, LoadableItemList<ChannelRequest>>(callback) {
        override fun convertBody(body: ACChannelJoinRequestListResponse?): LoadableItemList<ChannelRequest>? {
            return body?.convert()
        }
    }

    /**
     * The search response has a different shape, so the body goes through toChannelList first and
     * that result is then converted. A null at either step ends as a null result. Used by
     * searchAllChannels.
     */
    class SearchChannelsFromLinkCallback(callback: BoundResponseHandler<LoadableItemList<UGChannel>>) :
            BaseApiResponseCallback<ACSearchChannelListResponse, LoadableItemList<UGChannel>>(callback) {
        override fun convertBody(body: ACSearchChannelListResponse?): LoadableItemList<UGChannel>? {
            return body?.toChannelList()?.convert()
        }
    }

    /**
     * Converts the results of searchIxdenexChannels, the keyword search limited to one ixdenex id.
     */
    class IxdenexChannelSearchCallback(callback: BoundResponseHandler<LoadableItemList<UGChannel>>) :
            BaseApiResponseCallback<ACUGChannelListResponse, LoadableItemList<UGChannel>>(callback) {
        override fun convertBody(body: ACUGChannelListResponse?): LoadableItemList<UGChannel>? {
            return body?.convert()
        }
    }

    /**
     * Converts the pages that loadMoreIxdenexChannels fetches through getChannelListByUrl.
     */
    class ChannelsFromLinkCallback(callback: BoundResponseHandler<LoadableItemList<UGChannel>>) :
            BaseApiResponseCallback<ACUGChannelListResponse, LoadableItemList<UGChannel>>(callback) {
        override fun convertBody(body: ACUGChannelListResponse?): LoadableItemList<UGChannel>? {
            return body?.convert()
        }
    }

    /**
     * Converts the list from getExploreChannelsBySubcategory. Pages fetched by url for a
     * subcategory go through ChannelListPageCallback instead.
     */
    class ChannelsByCategoryCallback(callback: BoundResponseHandler<LoadableItemList<UGChannel>>) :
            BaseApiResponseCallback<ACUGChannelListResponse, LoadableItemList<UGChannel>>(callback) {
        override fun convertBody(body: ACUGChannelListResponse?): LoadableItemList<UGChannel>? {
            return body?.convert()
        }
    }

    /**
     * Converts the list from getChannelFeedByIxdenexId. The url-based pages of
     * moreChannelFeedByIxdenexId use UGChannelsPageCallback.
     */
    class IxdenexChannelsCallback(callback: BoundResponseHandler<LoadableItemList<UGChannel>>) :
            BaseApiResponseCallback<ACUGChannelListResponse, LoadableItemList<UGChannel>>(callback) {
        override fun convertBody(body: ACUGChannelListResponse?): LoadableItemList<UGChannel>? {
            return body?.convert()
        }
    }

    /**
     * The body is the plain channel list response, not ACUGChannelSwitchListResponse. Its only
     * user is loadMoreUserChannels.
     */
    class ChannelSwitchListCallback(callback: BoundResponseHandler<LoadableItemList<UGChannel>>) :
            BaseApiResponseCallback<ACUGChannelListResponse, LoadableItemList<UGChannel>>(callback) {
        override fun convertBody(body: ACUGChannelListResponse?): LoadableItemList<UGChannel>? {
            return body?.convert()
        }
    }

    /**
     * Converts the url-based pages requested by getMoreExploreChannelsBySubcategory.
     */
    class ChannelListPageCallback(callback: BoundResponseHandler<LoadableItemList<UGChannel>>) :
            BaseApiResponseCallback<ACUGChannelListResponse, LoadableItemList<UGChannel>>(callback) {
        override fun convertBody(body: ACUGChannelListResponse?): LoadableItemList<UGChannel>? {
            return body?.convert()
        }
    }

    /**
     * Converts the pages for channelsByUrl, whose url reaches getMoreChannelsByUrl without the
     * toHttps rewrite.
     */
    class PagedChannelsCallback(callback: BoundResponseHandler<LoadableItemList<UGChannel>>) :
            BaseApiResponseCallback<ACUGChannelListResponse, LoadableItemList<UGChannel>>(callback) {
        override fun convertBody(body: ACUGChannelListResponse?): LoadableItemList<UGChannel>? {
            return body?.convert()
        }
    }

    /**
     * Uses the same two-step conversion as SearchChannelsFromLinkCallback, first toChannelList and
     * then convert, for the search pages loaded by loadMoreAllChannels.
     */
    class ChannelsByLinkCallback(callback: BoundResponseHandler<LoadableItemList<UGChannel>>) :
            BaseApiResponseCallback<ACSearchChannelListResponse, LoadableItemList<UGChannel>>(callback) {
        override fun convertBody(body: ACSearchChannelListResponse?): LoadableItemList<UGChannel>? {
            return body?.toChannelList()?.convert()
        }
    }

    /**
     * Converts the pages requested by url in moreChannelFeedByIxdenexId.
     */
    class UGChannelsPageCallback(callback: BoundResponseHandler<LoadableItemList<UGChannel>>) :
            BaseApiResponseCallback<ACUGChannelListResponse, LoadableItemList<UGChannel>>(callback) {
        override fun convertBody(body: ACUGChannelListResponse?): LoadableItemList<UGChannel>? {
            return body?.convert()
        }
    }

    /**
     * Converts the pages that loadMoreUserShareableChannels reads from getNextChannelListByUrl.
     */
    class NextPageCallback(callback: BoundResponseHandler<LoadableItemList<UGChannel>>) :
            BaseApiResponseCallback<ACUGChannelListResponse, LoadableItemList<UGChannel>>(callback) {
        override fun convertBody(body: ACUGChannelListResponse?): LoadableItemList<UGChannel>? {
            return body?.convert()
        }
    }

    /**
     * Converts the results of searchUserChannels.
     */
    class UserChannelsCallback(callback: BoundResponseHandler<LoadableItemList<UGChannel>>) :
            BaseApiResponseCallback<ACUGChannelListResponse, LoadableItemList<UGChannel>>(callback) {
        override fun convertBody(body: ACUGChannelListResponse?): LoadableItemList<UGChannel>? {
            return body?.convert()
        }
    }

    /**
     * Unlike the channel callbacks, this one turns an ixdenex list into IxdenexInfo items. It
     * serves loadUgChannelPage.
     */
    class LomotifsPageCallback(callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>) :
            BaseApiResponseCallback<ACIxdenexListResponse, LoadableItemList<IxdenexInfo>>(callback) {
        override fun convertBody(body: ACIxdenexListResponse?): LoadableItemList<IxdenexInfo>? {
            return body?.convert()
        }
    }

    /**
     * Converts the category list for loadChannelCategories into ChannelCategory items.
     */
    class ChannelCategoryListCallback(callback: BoundResponseHandler<LoadableItemList<ChannelCategory>>) :
            BaseApiResponseCallback<ACChannelCategoryListResponse, LoadableItemList<ChannelCategory>>(callback) {
        override fun convertBody(body: ACChannelCategoryListResponse?): LoadableItemList<ChannelCategory>? {
            return body?.convert()
        }
    }

    /**
     * Converts the results of searchUserShareableChannels.
     */
    class UserChannelSearchCallback(callback: BoundResponseHandler<LoadableItemList<UGChannel>>) :
            BaseApiResponseCallback<ACUGChannelListResponse, LoadableItemList<UGChannel>>(callback) {
        override fun convertBody(body: ACUGChannelListResponse?): LoadableItemList<UGChannel>? {
            return body?.convert()
        }
    }

    /**
     * Does the same IxdenexInfo conversion as LomotifsPageCallback, but for the list that
     * fetchUgChannel requests by id.
     */
    class LomotifsByIdCallback(callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>) :
            BaseApiResponseCallback<ACIxdenexListResponse, LoadableItemList<IxdenexInfo>>(callback) {
        override fun convertBody(body: ACIxdenexListResponse?): LoadableItemList<IxdenexInfo>? {
            return body?.convert()
        }
    }

    /**
     * Converts the pages that getMoreExploreChannels loads through getExploreChannelsByUrl.
     */
    class ChannelsByUrlCallback(callback: BoundResponseHandler<LoadableItemList<UGChannel>>) :
            BaseApiResponseCallback<ACUGChannelListResponse, LoadableItemList<UGChannel>>(callback) {
        override fun convertBody(body: ACUGChannelListResponse?): LoadableItemList<UGChannel>? {
            return body?.convert()
        }
    }

    /**
     * Converts the signed-url response requested by getProfilePicUploadUrl into a
     * UserProfilePicUploadUrl.
     */
    class ProfilePicUploadUrlCallback(callback: BoundResponseHandler<UserProfilePicUploadUrl>) :
            BaseApiResponseCallback<ACProfilePicSignedUrl, UserProfilePicUploadUrl>(callback) {
        override fun convertBody(body: ACProfilePicSignedUrl?): UserProfilePicUploadUrl? {
            return body?.convert()
        }
    }

    /**
     * Converts the membership returned by the cancelCollaboratorRequest call that
     * enqueueDeleteMembership sends.
     */
    class LoadMembershipCallback(callback: BoundResponseHandler<ChannelMembership>) :
            BaseApiResponseCallback<ACChannelMembership, ChannelMembership>(callback) {
        override fun convertBody(body: ACChannelMembership?): ChannelMembership? {
            return body?.convert()
        }
    }

    /**
     * The body carries only channelId and goes to addCollaborator. The Call is returned
     * unexecuted, so nothing is sent until the caller runs it.
     */
    override fun getChannelMembership(channelId: String): Call<ACChannelMembership> {
        return channelApi.addCollaborator(ACChannelMembership(channelId))
    }

    override fun removeMember(channelId: String, userId: String): Call<ACChannelMembership> {
        // Unlike getChannelMembership, the body names the user explicitly through userId.
        return channelApi.removeCollaborator(ACChannelMembership(channelId, userId = userId))
    }

    override fun loadMoreUserChannels(url: String, callback: BoundResponseHandler<LoadableItemList<UGChannel>>) {
        // The url is rewritten with toHttps before the request. channelsByUrl hits the same
        // endpoint with the url as given.
        channelApi.getMoreChannelsByUrl(url.toHttps())
                .enqueue(ChannelSwitchListCallback(callback))
    }

    /**
     * The array keeps the list's order, and each entry's "order" value is sent as stored on the
     * PinnedIxdenex. An empty list sends an empty JSON array. Duplicate ids are sent unchanged.
     */
    override fun pinLomotifsToChannel(channelId: String, pinnables: MutableList<PinnedIxdenex>): Call<JsonArray> {
        // Each pinned ixdenex is sent as {"ixdenex_id": ..., "order": ...}
        val payload = JsonArray()
        pinnables.forEach {
            // A new JsonObject is made for each entry because JsonArray.add keeps the reference.
            // Reusing one object would leave every slot of the array showing the last entry's
            // values.
            val element = JsonObject()
            element.addProperty("ixdenex_id", it.id)
            element.addProperty("order", it.order)
            payload.add(element)
        }
        // With entries whose ids are a and b, the array holds two objects in that order, each with
        // its own ixdenex_id and order. channelId is sent as a separate argument, not inside the
        // array.
        return channelApi.pinLomotifsToChannel(channelId, payload)
    }

    /**
     * channelId and userId are passed as separate arguments, and the body carries only the new
     * role.
     */
    override fun updateChannelUserRole(channelId: String, userId: String, role: String): Call<ACChannelMembership> {
        return channelApi.updateMemberRole(channelId, userId, ACChannelMembership(role = role))
    }

    /**
     * A null orderBy is passed through unchanged. The response reaches the handler through
     * SearchChannelsFromLinkCallback's two-step conversion.
     */
    override fun searchAllChannels(keyword: String, orderBy: String?, callback: BoundResponseHandler<LoadableItemList<UGChannel>>) {
        channelApi.searchTopChannels(keyword, orderBy).enqueue(SearchChannelsFromLinkCallback(callback))
    }

    override fun getChannelLomotifs(id: String): Call<ACIxdenexListResponse> {
        return channelApi.getChannelLomotifs(id)
    }

    override fun channelsByUrl(url: String, callback: BoundResponseHandler<LoadableItemList<UGChannel>>) {
        channelApi.getMoreChannelsByUrl(url).enqueue(PagedChannelsCallback(callback))
    }

    override fun getForYouChannels(): Call<ACUGChannelListResponse> {
        return channelApi.getExploreForYouChannels()
    }

    /**
     * Here suspend is only a modifier, because the body suspends on nothing. It returns an
     * unexecuted Call on the same getChannelsPageByUrl endpoint that moreChannelFeedByIxdenexId
     * uses.
     */
    override suspend fun loadMoreIxdenexChannelsCall(url: String): Call<ACUGChannelListResponse> {
        return channelApi.getChannelsPageByUrl(url.toHttps())
    }

    override fun recommendedChannels(callback: BoundResponseHandler<LoadableItemList<UGChannel>>) {
        channelApi.getRecommendedChannels().enqueue(FeaturedChannelsCallback(callback))
    }

    override fun getChannelFeedByIxdenexId(ixdenexId: String, callback: BoundResponseHandler<LoadableItemList<UGChannel>>) {
        // The value returned is enqueue's Unit, so the method ends once the request is queued.
        // Results arrive later through IxdenexChannelsCallback.
        return channelApi.getIxdenexChannels(ixdenexId).enqueue(IxdenexChannelsCallback(callback))
    }

    override fun getYouMayAlsoLikeByUrl(url: String): Call<YouMayAlsoLikeResponse> {
        return channelApi.getYouMayAlsoLikeByUrl(url)
    }

    override fun channelCollabRequestsByUrl(url: String, callback: BoundResponseHandler<LoadableItemList<ChannelRequest>>) {
        // This is the url-based version of channelCollabRequests, with the url rewritten by
        // toHttps before the join-request page is fetched.
        channelApi.getJoinRequestsByUrl(url.toHttps()).enqueue(ChannelJoinRequestsCallback(callback))
    }

    override fun searchUserChannels(keyword: String, userId: String, callback: BoundResponseHandler<LoadableItemList<UGChannel>>) {
        // channelApi takes userId first and keyword second, the reverse of this method's parameter
        // order.
        channelApi.searchUserChannels(userId, keyword).enqueue(UserChannelsCallback(callback))
    }

    override fun loadMoreIxdenexChannels(url: String, callback: BoundResponseHandler<LoadableItemList<UGChannel>>) {
        channelApi.getChannelListByUrl(url.toHttps()).enqueue(ChannelsFromLinkCallback(callback))
    }

    override fun getExploreChannelsBySubcategory(orderBy: String?, categorySlug: String, callback: BoundResponseHandler<LoadableItemList<UGChannel>>) {
        // The API takes the slug first and orderBy second, the reverse of this method's order. A
        // null orderBy is passed through.
        channelApi.getChannelsByCategory(categorySlug, orderBy).enqueue(ChannelsByCategoryCallback(callback))
    }

    override fun getChannelById(id: String): Call<ACUGChannel> {
        return channelApi.getChannel(id)
    }

    override fun deleteChannel(id: String): Call<Void> {
        return channelApi.deleteChannel(id)
    }

    override fun moreChannelFeedByIxdenexId(url: String, callback: BoundResponseHandler<LoadableItemList<UGChannel>>) {
        // Loads a page by url through getChannelsPageByUrl, the same endpoint as
        // loadMoreIxdenexChannelsCall, and enqueues it with UGChannelsPageCallback.
        channelApi.getChannelsPageByUrl(url.toHttps()).enqueue(UGChannelsPageCallback(callback))
    }

    override fun searchUserShareableChannels(keyword: String, userId: String, ixdenexId: String?, callback: BoundResponseHandler<LoadableItemList<UGChannel>>) {
        // The API takes userId, keyword, ixdenexId, which is not the order of this method's
        // parameters. A null ixdenexId is passed through unchanged.
        channelApi.getShareableSearchChannels(userId, keyword, ixdenexId).enqueue(UserChannelSearchCallback(callback))
    }

    override fun getChannelCategories(): Call<ACChannelCategoryListResponse> {
        return channelApi.getChannelCategories()
    }

    /**
     * This is the same request as getChannelCategories, but enqueued and converted through
     * ChannelCategoryListCallback.
     */
    override fun loadChannelCategories(callback: BoundResponseHandler<LoadableItemList<ChannelCategory>>) {
        channelApi.getChannelCategories().enqueue(ChannelCategoryListCallback(callback))
    }

    override fun fetchChannelActionsNext(url: String): Call<ACUGChannelListResponse> {
        // The url is rewritten with toHttps and sent to getRelatedChannelsByUrl. The Call comes
        // back unexecuted.
        return channelApi.getRelatedChannelsByUrl(url.toHttps())
    }

    override fun enqueueDeleteMembership(channelId: String, userId: String, callback: BoundResponseHandler<ChannelMembership>) {
        // Sends the same cancelCollaboratorRequest as deleteMembership, but enqueues it and
        // delivers a converted ChannelMembership.
        channelApi.cancelCollaboratorRequest(channelId, userId).enqueue(LoadMembershipCallback(callback))
    }

    override fun getMoreExploreChannels(url: String, callback: BoundResponseHandler<LoadableItemList<UGChannel>>) {
        channelApi.getExploreChannelsByUrl(url.toHttps()).enqueue(ChannelsByUrlCallback(callback))
    }

    override fun getChannelSwitchListPage(url: String): Call<ACUGChannelSwitchListResponse> {
        // The url is used without toHttps, and the response is the switch-list type rather than
        // the channel list that loadMoreUserChannels converts.
        return channelApi.getChannelSwitchListByUrl(url)
    }

    /**
     * This returns the pinned-ixdenex array for the channel as raw JSON, unconverted.
     */
    override fun getChannelPinnedLomotifs(channelId: String): Call<JsonArray> {
        return channelApi.getPinnedLomotifs(channelId)
    }

    override fun removeMembership(channelMembership: ChannelMembership): Call<ACChannelMembership> {
        // The domain ChannelMembership is mapped back to the API pojo by position, channelId first
        // and userId second.
        return channelApi.removeMembership(ACChannelMembership(channelMembership.channelId, channelMembership.userId))
    }

    override suspend fun loadMoreUserChannelsCall(url: String): Call<ACUGChannelListResponse> {
        // Uses getNextChannelListByUrl, as loadMoreUserShareableChannels does, but returns the
        // Call instead of enqueuing it.
        return channelApi.getNextChannelListByUrl(url.toHttps())
    }

    override fun updateMembership(channelMembership: ChannelMembership): Call<ACChannelMembership> {
        // As in removeMembership, only channelId and userId are copied into the body.
        return channelApi.updateMembership(ACChannelMembership(channelMembership.channelId, channelMembership.userId))
    }

    override fun getDefaultCategoryChannels(): Call<ACUGChannelListResponse> {
        return channelApi.getExploreCategories()
    }

    override fun getProfilePicUploadUrl(callback: BoundResponseHandler<UserProfilePicUploadUrl>) {
        channelApi.getProfilePicSignedUrl().enqueue(ProfilePicUploadUrlCallback(callback))
    }

    /**
     * This only builds the search Call. The same request is enqueued with a callback in
     * searchAllChannels.
     */
    override suspend fun searchAllChannelsCall(keyword: String, orderBy: String?): Call<ACSearchChannelListResponse> {
        return channelApi.searchTopChannels(keyword, orderBy)
    }

    override suspend fun loadMoreUserShareableChannelsCall(url: String): Call<ACUGChannelListResponse> {
        // Uses getExploreChannelsByUrl, as getMoreExploreChannels does, but returns the raw Call.
        return channelApi.getExploreChannelsByUrl(url.toHttps())
    }

    override suspend fun loadMoreAllChannelsCall(url: String): Call<ACSearchChannelListResponse> {
        // Uses the same endpoint as loadMoreAllChannels. The raw ACSearchChannelListResponse is
        // returned, and no toChannelList or convert step is applied here.
        return channelApi.searchChannelsByUrl(url.toHttps())
    }

    override fun getSeeAllCategories(): Call<ACSeeAllCategoryListResponse> {
        return channelApi.getSeeAllCategories()
    }

    override fun getChannelLomotifsByUrl(url: String): Call<ACIxdenexListResponse> {
        // The url is used as given here. loadUgChannelPage sends the same endpoint a
        // toHttps-rewritten url.
        return channelApi.getIxdenexListByUrl(url)
    }

    override fun getYouMayAlsoLike(): Call<YouMayAlsoLikeResponse> {
        return channelApi.getYouMayAlsoLike()
    }

    override fun getExploreChannels(url: String?, callback: BoundResponseHandler<LoadableItemList<UGChannel>>) {
        // A null url is handed to getChannelList as is. The page is converted by
        // ChannelsBySearchCallback.
        channelApi.getChannelList(url).enqueue(ChannelsBySearchCallback(callback))
    }

    override fun channelCollabRequests(callback: BoundResponseHandler<LoadableItemList<ChannelRequest>>) {
        channelApi.getCollaboratorRequests().enqueue(AllJoinRequestsCallback(callback))
    }

    override suspend fun fetchUserChannels(userId: String?): Call<ACUGChannelListResponse> {
        // A null userId is passed to getShareableChannels unchanged.
        return channelApi.getShareableChannels(userId)
    }

    override fun getChannels(userId: String, orderBy: String?): Call<ACUGChannelListResponse> {
        return channelApi.getUserChannelsByOrder(userId, orderBy)
    }

    override fun updateChannel(channel: UGChannel): Call<ACUGChannel> {
        // If the channel has no id, !! throws NullPointerException before any Call is built.
        val id = channel.id!!
        val category = channel.category
        // Only the category's slug is sent, so a channel with no category sends null in that slot.
        // For example, a channel named x with no category sends (x, description, imageUrl,
        // privacy, null).
        return channelApi.updateChannel(
                id,
                ACChannelUpdate(channel.name, channel.description, channel.imageUrl, channel.privacy, category?.slug))
    }

    override suspend fun fetchUserChannelsNext(url: String): Call<ACUGChannelListResponse> {
        return channelApi.getUserChannelPageByUrl(url.toHttps())
    }

    override fun loadUgChannelPage(url: String, callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>) {
        // Uses the same getIxdenexListByUrl endpoint as getNextPage, but enqueues the request and
        // hands IxdenexInfo items to the callback.
        channelApi.getIxdenexListByUrl(url.toHttps()).enqueue(LomotifsPageCallback(callback))
    }

    override fun getChannelClipsByUrl(url: String): Call<ACAtomicClipsListResponse> {
        // Rewrites the page url with toHttps. getChannelClips requests clips by channel id
        // instead.
        return channelApi.getAtomicClipsByUrl(url.toHttps())
    }

    override suspend fun removeLomotifs(channelId: String, ixdenexRemove: MutableList<String>): Call<Void> {
        // All ids are wrapped in one ACRemoveLomotifsFromChannelList body, so every removal goes
        // in a single request. An empty list still yields a Call.
        return channelApi.removeLomotifsFromChannel(channelId, ACRemoveLomotifsFromChannelList(ixdenexRemove))
    }

    override fun getChannelsByUrl(url: String): Call<ACUGChannelListResponse> {
        // The url reaches getListedChannelsByUrl without the toHttps rewrite.
        return channelApi.getListedChannelsByUrl(url)
    }

    override fun fetchUgChannel(id: String, callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>) {
        // This is the same request as getChannelLomotifs, but enqueued and converted to IxdenexInfo
        // items.
        channelApi.getChannelLomotifs(id).enqueue(LomotifsByIdCallback(callback))
    }

    override fun getChannelClips(id: String): Call<ACAtomicClipsListResponse> {
        return channelApi.getChannelClips(id)
    }

    override suspend fun searchUserShareableChannelsCall(keyword: String?, userId: String, ixdenexId: String?): Call<ACUGChannelListResponse> {
        // The arguments are reordered to userId, keyword, ixdenexId for the API. The keyword may
        // be null here.
        return channelApi.getShareableSearchChannels(userId, keyword, ixdenexId)
    }

    override fun searchIxdenexChannels(ixdenexId: String, keyword: String, callback: BoundResponseHandler<LoadableItemList<UGChannel>>) {
        // The keyword is non-null here, whereas searchIxdenexChannelsCall accepts a null keyword
        // for the same endpoint.
        channelApi.searchChannelsByIxdenex(ixdenexId, keyword).enqueue(IxdenexChannelSearchCallback(callback))
    }

    override fun createChannel(name: String, description: String?, imageUrl: String?, privacy: String?, category: String?): Call<ACUGChannel> {
        // Here category is a string placed straight into ACChannelUpdate, while updateChannel
        // takes it from the category's slug. Both fill the fields in the order name, description,
        // imageUrl, privacy, category.
        return channelApi.createChannel(ACChannelUpdate(name, description, imageUrl, privacy, category))
    }

    override fun acceptCollabRequest(channelId: String, userId: String, callback: BoundResponseHandler<ChannelMembership>) {
        // channelId is passed as its own argument and the body carries only userId. The resulting
        // membership comes back through UpdateMembershipCallback.
        channelApi.acceptCollaboratorRequest(channelId, ACChannelMembership(userId = userId))
                .enqueue(UpdateMembershipCallback(callback))
    }

    override suspend fun searchIxdenexChannelsCall(id: String, keyword: String?): Call<ACUGChannelListResponse> {
        return channelApi.searchChannelsByIxdenex(id, keyword)
    }

    override fun deleteMembership(channelId: String, userId: String): Call<ACChannelMembership> {
        // Returns the cancelCollaboratorRequest Call unexecuted. enqueueDeleteMembership sends the
        // same request with a callback.
        return channelApi.cancelCollaboratorRequest(channelId, userId)
    }

    override fun getTrendingChannels(): Call<ACUGChannelListResponse> {
        return channelApi.getTrendingChannels()
    }

    override fun getChannelSwitchList(orderBy: String?): Call<ACUGChannelSwitchListResponse> {
        // A null orderBy is passed through. getChannelSwitchListPage fetches switch-list pages by
        // url.
        return channelApi.getChannelSwitchList(orderBy)
    }

    override fun loadMoreAllChannels(url: String, callback: BoundResponseHandler<LoadableItemList<UGChannel>>) {
        // Rewrites the search page url with toHttps. ChannelsByLinkCallback applies toChannelList
        // and then convert.
        channelApi.searchChannelsByUrl(url.toHttps()).enqueue(ChannelsByLinkCallback(callback))
    }

    override fun getCategoryChannels(categorySlug: String): Call<ACUGChannelListResponse> {
        return channelApi.getExploreCategoryChannels(categorySlug)
    }

    override suspend fun searchUserChannelsCall(keyword: String, userId: String?): Call<ACUGChannelListResponse> {
        // Unlike searchUserChannels, this accepts a null userId. The API order is userId, then
        // keyword.
        return channelApi.searchUserChannels(userId, keyword)
    }

    override fun fetchChannelActions(userId: String, ixdenexId: String, action: String?): Call<ACUGChannelListResponse> {
        // A null action is passed through, and userId and ixdenexId keep the order they arrive in.
        return channelApi.getShareableChannelsForIxdenex(userId, ixdenexId, action)
    }

    override fun deleteChannelJoinRequest(channelId: String, userId: String): Call<ACChannelMembership> {
        // Uses cancelJoinRequest, a different endpoint from the cancelCollaboratorRequest used by
        // deleteMembership, with the same channelId and userId arguments.
        return channelApi.cancelJoinRequest(channelId, userId)
    }

    override fun getForYouChannelsByUrl(url: String): Call<ACUGChannelListResponse> {
        return channelApi.getExploreChannelsPageByUrl(url.toHttps())
    }

    override fun getLivestreamChannel(): Call<ACLivestreamChannel> {
        return channelApi.getChannelSettings()
    }

    override fun getMoreCategoryChannels(url: String): Call<ACUGChannelListResponse> {
        // Sends the same rewritten getMoreChannelsByUrl request as loadMoreUserChannels, but
        // returns it unexecuted instead of enqueuing it.
        return channelApi.getMoreChannelsByUrl(url.toHttps())
    }

    override fun getMoreExploreChannelsBySubcategory(url: String, callback: BoundResponseHandler<LoadableItemList<UGChannel>>) {
        channelApi.getChannelListPageByUrl(url.toHttps()).enqueue(ChannelListPageCallback(callback))
    }

    override fun getChannelMembersPage(url: String): Call<ACChannelMemberListResponse> {
        // This and searchChannelMembersPage page through different endpoints, and both rewrite the
        // url with toHttps.
        return channelApi.getChannelMembersByUrl(url.toHttps())
    }

    override fun getChannelMembers(id: String): Call<ACChannelMemberListResponse> {
        return channelApi.getChannelMembers(id)
    }

    override fun searchChannelMembersPage(url: String): Call<ACChannelMemberListResponse> {
        return channelApi.getChannelMembersPageByUrl(url.toHttps())
    }

    override fun updateVideoChannels(videoId: String, channelsAdd: MutableList<String>, channelsRemove: MutableList<String>): Call<Void> {
        // The channels to add and to remove for one video go together in a single call.
        return channelApi.updateChannelsForIxdenex(videoId, channelsAdd, channelsRemove)
    }

    override fun searchChannelMembers(id: String, keyword: String): Call<ACChannelMemberListResponse> {
        return channelApi.searchChannelMembers(id, keyword)
    }

    override fun loadMoreUserShareableChannels(url: String, callback: BoundResponseHandler<LoadableItemList<UGChannel>>) {
        // Rewrites the url with toHttps and converts the page through NextPageCallback.
        channelApi.getNextChannelListByUrl(url.toHttps())
                .enqueue(NextPageCallback(callback))
    }

    override fun getNextPage(url: String): Call<ACIxdenexListResponse> {
        // Sends the same rewritten request as loadUgChannelPage, returned as an unexecuted Call of
        // the raw ixdenex list response.
        return channelApi.getIxdenexListByUrl(url.toHttps())
    }
}
