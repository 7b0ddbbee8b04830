/*
 * Declares the channel REST endpoints as a Retrofit interface. Retrofit builds the implementation,
 * and each method only describes a request: it returns a Call that does nothing until the caller
 * executes or enqueues it. Relative paths are resolved against the client's base URL, and bodies
 * and replies go through the converter that Retrofit instance was built with. Many list reply
 * types also have @Url methods that take a full URL for a later request. Membership and
 * collaborator changes all send and receive ACChannelMembership.
 */
package api.channel

import com.google.gson.JsonArray
import com.ixdenex.android.api.domain.pojo.ACChannelMembership
import com.ixdenex.android.api.domain.pojo.ACChannelUpdate
import com.ixdenex.android.api.domain.pojo.ACLivestreamChannel
import com.ixdenex.android.api.domain.pojo.ACProfilePicSignedUrl
import com.ixdenex.android.api.domain.pojo.ACRemoveLomotifsFromChannelList
import com.ixdenex.android.api.domain.pojo.ACUGChannel
import com.ixdenex.android.api.domain.pojo.ACUGChannelSwitchListResponse
import com.ixdenex.android.api.domain.pojo.response.ACAtomicClipsListResponse
import com.ixdenex.android.api.domain.pojo.response.ACChannelCategoryListResponse
import com.ixdenex.android.api.domain.pojo.response.ACChannelJoinRequestListResponse
import com.ixdenex.android.api.domain.pojo.response.ACChannelMemberListResponse
import com.ixdenex.android.api.domain.pojo.response.ACIxdenexListResponse
import com.ixdenex.android.api.domain.pojo.response.ACSearchChannelListResponse
import com.ixdenex.android.api.domain.pojo.response.ACSeeAllCategoryListResponse
import com.ixdenex.android.api.domain.pojo.response.ACUGChannelListResponse
import com.ixdenex.android.api.domain.pojo.response.YouMayAlsoLikeResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import retrofit2.Call

interface ChannelApi {

    /**
     * The converter serializes the body; updateChannel sends the same ACChannelUpdate type with
     * PUT to the channel's own path.
     */
    @POST("feed/channel/")
    fun createChannel(
        @Body channel: ACChannelUpdate
    ): Call<ACUGChannel>

    /**
     * Retrofit URL-encodes the path value, so an id that contains a slash is escaped rather than
     * adding a path segment.
     */
    @GET("feed/channel/{channelId}/")
    fun getChannel(
        @Path("channelId") channelId: String
    ): Call<ACUGChannel>

    @GET("feed/settings/")
    fun getChannelSettings(): Call<ACLivestreamChannel>

    @PUT("feed/channel/{channelId}/")
    fun updateChannel(
        @Path("channelId") channelId: String,
        @Body channel: ACChannelUpdate
    ): Call<ACUGChannel>

    /**
     * Call<Void> discards the reply body, so success can only be read from the response status.
     */
    @DELETE("feed/channel/{channelId}/")
    fun deleteChannel(
        @Path("channelId") channelId: String
    ): Call<Void>

    /**
     * When sortBy is null, Retrofit leaves the order parameter out entirely rather than sending an
     * empty value.
     */
    @GET("feed/channel/list/")
    fun getChannelList(
        @Query("order") sortBy: String?
    ): Call<ACUGChannelListResponse>

    @GET("feed/channel/list/user/{id}/")
    fun getUserChannelsByOrder(
        @Path("id") id: String,
        @Query("order") orderBy: String?
    ): Call<ACUGChannelListResponse>

    @GET("feed/channel/list/ixdenex/{id}/")
    fun getIxdenexChannels(@Path("id") id: String): Call<ACUGChannelListResponse>

    @GET("feed/recommended/channels/")
    fun getRecommendedChannels(): Call<ACUGChannelListResponse>

    /**
     * ForYou API
     */
    @GET("feed/channels-tab/explore/for-you/")
    fun getExploreForYouChannels(): Call<ACUGChannelListResponse>

    /**
     * Trending API
     */
    @GET("feed/channels-tab/explore/trending/")
    fun getTrendingChannels(): Call<ACUGChannelListResponse>

    /**
     * Explore API: returns the channels for a specific category.
     * @param categorySlug slug value of a category
    */
    @GET("feed/channels-tab/explore/categories/{category}/")
    fun getExploreCategoryChannels(@Path("category") categorySlug: String): Call<ACUGChannelListResponse>

    /**
     * You May Also Like API
     **/
    @GET("feed/channels-tab/you-may-also-like/")
    fun getYouMayAlsoLike(): Call<YouMayAlsoLikeResponse>

    /**
     * The query string is part of the relative URL literal, so every call sends
     * only-channels=true. getSeeAllCategories hits the same path without it and maps the reply to
     * a different type.
     */
    @GET("feed/channels-tab/explore/categories/?only-channels=true")
    fun getExploreCategories(): Call<ACUGChannelListResponse>

    /**
     * See All Categories API: returns all categories
     **/
    @GET("feed/channels-tab/explore/categories/")
    fun getSeeAllCategories(): Call<ACSeeAllCategoryListResponse>

    @GET("feed/channel/{channelId}/shared-lomotifs/")
    fun getChannelLomotifs(@Path("channelId") channelId: String): Call<ACIxdenexListResponse>

    /**
     * Shares its path with getChannelLomotifs; removal is a POST that carries the list in the
     * body, not a DELETE.
     */
    @POST("feed/channel/{channelId}/shared-lomotifs/")
    fun removeLomotifsFromChannel(
        @Path("channelId") channelId: String,
        @Body ixdenexRemove: ACRemoveLomotifsFromChannelList
    ): Call<Void>

    /**
     * The reply is left as a raw Gson JsonArray, with no POJO mapping.
     */
    @GET("feed/channel/{channelId}/shared-lomotifs/pinned/")
    fun getPinnedLomotifs(@Path("channelId") channelId: String): Call<JsonArray>

    /**
     * Body and reply use the same JsonArray type as getPinnedLomotifs, so a fetched value type-checks
     * when passed straight back here.
     */
    @POST("feed/channel/{channelId}/shared-lomotifs/pinned/")
    fun pinLomotifsToChannel(@Path("channelId") channelId: String, @Body pinnedLomotifs: JsonArray): Call<JsonArray>

    @GET
    fun getIxdenexListByUrl(@Url url: String): Call<ACIxdenexListResponse>

    @GET("feed/channel/search/ixdenex/{ixdenexId}/")
    fun searchChannelsByIxdenex(@Path("ixdenexId") ixdenexId: String, @Query("term") keyword: String?): Call<ACUGChannelListResponse>

    @GET
    fun getChannelListByUrl(@Url url: String): Call<ACUGChannelListResponse>

    @GET
    fun getUserChannelPageByUrl(@Url url: String): Call<ACUGChannelListResponse>

    @GET("feed/clips/channel/{channelId}/list/")
    fun getChannelClips(@Path("channelId") channelId: String): Call<ACAtomicClipsListResponse>

    @GET("feed/channel/category/list/")
    fun getChannelCategories(): Call<ACChannelCategoryListResponse>

    @GET("feed/channel/{channelId}/members/")
    fun getChannelMembers(@Path("channelId") channelId: String): Call<ACChannelMemberListResponse>

    /**
     * Unlike the nullable term parameters elsewhere, term here is always sent; an empty string
     * yields "term=" with no value.
     */
    @GET("feed/channel/{channelId}/members/search/")
    fun searchChannelMembers(
        @Path("channelId") channelId: String,
        @Query("term") term: String
    ): Call<ACChannelMemberListResponse>

    @GET
    fun getChannelMembersByUrl(@Url url: String): Call<ACChannelMemberListResponse>

    @GET("feed/channel/list/user/collaborator-request/")
    fun getCollaboratorRequests(): Call<ACChannelJoinRequestListResponse>

    /**
     * Cancels through the join-request path. cancelCollaboratorRequest below has the same shape
     * but targets collaborator-request.
     */
    @DELETE("feed/channel/{channelId}/join-request/{userId}/cancel/")
    fun cancelJoinRequest(@Path("channelId") channelId: String, @Path("userId") userId: String): Call<ACChannelMembership>

    @GET
    fun getYouMayAlsoLikeByUrl(@Url url: String): Call<YouMayAlsoLikeResponse>

    @GET
    fun getNextChannelListByUrl(@Url url: String): Call<ACUGChannelListResponse>

    @GET("feed/channel/list/category/{category}/")
    fun getChannelsByCategory(
        @Path("category") categorySlug: String,
        @Query("order") sortBy: String?
    ): Call<ACUGChannelListResponse>

    @GET
    fun getMoreChannelsByUrl(@Url url: String): Call<ACUGChannelListResponse>

    @GET
    fun getChannelsPageByUrl(@Url url: String): Call<ACUGChannelListResponse>

    @GET("feed/channel/search/user/{user_id}/")
    fun searchUserChannels(
        @Path("user_id") user_id: String?,
        @Query("term") keyword: String
    ): Call<ACUGChannelListResponse>

    /**
     * The template names hash_id and user_id are bound to the Kotlin parameters channelId and
     * userId. If one side is renamed without the other, Retrofit rejects the method.
     */
    @DELETE("feed/channel/{hash_id}/collaborator-request/{user_id}/cancel/")
    fun cancelCollaboratorRequest(@Path("hash_id") channelId: String, @Path("user_id") userId: String): Call<ACChannelMembership>

    /**
     * Adds or updates a membership with POST; removeMembership sends the same body type to the
     * same path with DELETE.
     */
    @POST("feed/channel/manage/membership/")
    fun updateMembership(@Body channelMembership: ACChannelMembership): Call<ACChannelMembership>

    /**
     * Both ids go in the path and the membership object goes in the body.
     */
    @POST("feed/channel/{hash_id}/update-role/{user_id}/")
    fun updateMemberRole(@Path("hash_id") channelId: String, @Path("user_id") userId: String, @Body channelMembership: ACChannelMembership): Call<ACChannelMembership>

    @GET
    fun getChannelMembersPageByUrl(@Url url: String): Call<ACChannelMemberListResponse>

    @GET
    fun getJoinRequestsByUrl(@Url url: String): Call<ACChannelJoinRequestListResponse>

    /**
     * Uses PUT with only the channel id in the path, while the cancel endpoints also name the user
     * in the path.
     */
    @PUT("feed/channel/{hash_id}/collaborator-request/accept/")
    fun acceptCollaboratorRequest(@Path("hash_id") channelId: String, @Body channelMembership: ACChannelMembership): Call<ACChannelMembership>

    @GET("feed/channel/list/user/{userId}/shareable/")
    fun getShareableChannels(
        @Path("userId") userId: String?
    ): Call<ACUGChannelListResponse>

    /**
     * Here ixdenexId travels as a query value, while getShareableChannelsForIxdenex puts it in the
     * path.
     */
    @GET("feed/channel/shareable-search/user/{user_id}/")
    fun getShareableSearchChannels(
        @Path("user_id") userId: String,
        @Query("term") keyword: String?,
        @Query("ixdenex_id") ixdenexId: String?
    ): Call<ACUGChannelListResponse>

    /**
     * action is optional and is left out of the URL when null.
     */
    @GET("feed/channel/list/user/{userId}/{ixdenexId}/shareable/")
    fun getShareableChannelsForIxdenex(
        @Path("userId") userId: String,
        @Path("ixdenexId") ixdenexId: String,
        @Query("action") action: String?
    ): Call<ACUGChannelListResponse>

    @GET
    fun getShareableChannelsByUrl(@Url url: String): Call<ACUGChannelListResponse>

    @GET
    fun searchChannelsByUrl(@Url url: String): Call<ACSearchChannelListResponse>

    @GET
    fun getListedChannelsByUrl(@Url url: String): Call<ACUGChannelListResponse>

    @GET
    fun getRelatedChannelsByUrl(@Url url: String): Call<ACUGChannelListResponse>

    @GET
    fun getUserChannelsByUrl(@Url url: String): Call<ACUGChannelListResponse>

    @GET
    fun getExploreChannelsPageByUrl(@Url url: String): Call<ACUGChannelListResponse>

    @GET
    fun getChannelListPageByUrl(@Url url: String): Call<ACUGChannelListResponse>

    /**
     * Both lists are non-null, so pass an empty list when there is nothing to add or remove. The
     * ixdenex_id field is filled from videoId.
     */
    @FormUrlEncoded
    @POST("feed/channel/manage/lomotifs/")
    fun updateChannelsForIxdenex(
        @Field("ixdenex_id") videoId: String,
        @Field("channels_add") channelsAdd: List<String>,
        @Field("channels_remove") channelsRemove: List<String>
    ): Call<Void>

    @GET("feed/channel/i/sign/")
    fun getProfilePicSignedUrl(): Call<ACProfilePicSignedUrl>

    /**
     * orderBy is omitted when null; getChannelSwitchListByUrl returns the same switch-list type.
     */
    @GET("feed/switch/channel/")
    fun getChannelSwitchList(
        @Query("order") orderBy: String?
    ): Call<ACUGChannelSwitchListResponse>

    @GET
    fun getChannelSwitchListByUrl(@Url url: String): Call<ACUGChannelSwitchListResponse>

    @POST("feed/channel/manage/collaborator/")
    fun addCollaborator(@Body channelMembership: ACChannelMembership): Call<ACChannelMembership>

    @HTTP(path = "feed/channel/manage/collaborator/", method = "DELETE", hasBody = true)
    fun removeCollaborator(@Body channelMembership: ACChannelMembership): Call<ACChannelMembership>

    @HTTP(path = "feed/channel/manage/membership/", method = "DELETE", hasBody = true)
    fun removeMembership(@Body channelMembership: ACChannelMembership): Call<ACChannelMembership>

    @GET
    fun getExploreChannelsByUrl(@Url url: String): Call<ACUGChannelListResponse>

    @GET
    fun getAtomicClipsByUrl(@Url url: String): Call<ACAtomicClipsListResponse>

    /**
     * Lives under video/ rather than feed/ and returns ACSearchChannelListResponse, the same type
     * as searchChannelsByUrl. Each null argument drops its parameter.
     */
    @GET("video/top_search/channel/")
    fun searchTopChannels(
        @Query("term") keyword: String?,
        @Query("order") orderBy: String?
    ): Call<ACSearchChannelListResponse>

}
