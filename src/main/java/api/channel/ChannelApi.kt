package api.channel

import com.google.gson.g_2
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
import nt.a_2
import nt.b_2
import nt.c_2
import nt.e_2
import nt.f_2
import nt.h_2
import nt.o_2
import nt.p_2
import nt.s_2
import nt.t_2
import nt.y_2
import retrofit2.Call

/**
 * Each method only builds a Call; nothing is sent until the caller executes or enqueues it. Paths
 * have no leading slash and end with "/", so they resolve under the base URL; keep that form when
 * adding endpoints.
 */
interface ChannelApi {

    @o_2("feed/channel/")
    fun createChannel(
        @a_2 channel: ACChannelUpdate
    ): Call<ACUGChannel>

    @f_2("feed/channel/{channelId}/")
    fun getChannel(
        @s_2("channelId") channelId: String
    ): Call<ACUGChannel>

    @f_2("feed/settings/")
    fun getChannelSettings(): Call<ACLivestreamChannel>

    /**
     * Same path as getChannel and deleteChannel, and the same ACChannelUpdate body type as
     * createChannel; only the annotation on each method tells these calls apart.
     */
    @p_2("feed/channel/{channelId}/")
    fun updateChannel(
        @s_2("channelId") channelId: String,
        @a_2 channel: ACChannelUpdate
    ): Call<ACUGChannel>

    /**
     * Call<Void> means no response body is parsed, so the caller can only tell success from the
     * response status.
     */
    @b_2("feed/channel/{channelId}/")
    fun deleteChannel(
        @s_2("channelId") channelId: String
    ): Call<Void>

    @f_2("feed/channel/list/")
    fun getChannelList(
        @t_2("order") sortBy: String
    ): Call<ACUGChannelListResponse>

    @f_2("feed/channel/list/user/{id}/")
    fun getUserChannelsByOrder(
        @s_2("id") id: String,
        @t_2("order") orderBy: String
    ): Call<ACUGChannelListResponse>

    @f_2("feed/channel/list/ixdenex/{id}/")
    fun getIxdenexChannels(@s_2("id") id: String): Call<ACUGChannelListResponse>

    @f_2("feed/recommended/channels/")
    fun getRecommendedChannels(): Call<ACUGChannelListResponse>

    /**
     * ForYou API
     */
    @f_2("feed/channels-tab/explore/for-you/")
    fun getExploreForYouChannels(): Call<ACUGChannelListResponse>

    /**
     * Trending API
     */
    @f_2("feed/channels-tab/explore/trending/")
    fun getTrendingChannels(): Call<ACUGChannelListResponse>

    /**
     * Explore API: returns the channels for a specific category.
     * @param categorySlug slug value of a category
    */
    @f_2("feed/channels-tab/explore/categories/{category}/")
    fun getExploreCategoryChannels(@s_2("category") categorySlug: String): Call<ACUGChannelListResponse>

    /**
     * You May Also Like API
     **/
    @f_2("feed/channels-tab/you-may-also-like/")
    fun getYouMayAlsoLike(): Call<YouMayAlsoLikeResponse>

    /**
     * The query flag is written into the path string, so it is always sent. Without it the path
     * equals getSeeAllCategories, yet this reply is read as a channel list rather than a category
     * list.
     */
    @f_2("feed/channels-tab/explore/categories/?only-channels=true")
    fun getExploreCategories(): Call<ACUGChannelListResponse>

    /**
     * See All Categories API: returns all categories
     **/
    @f_2("feed/channels-tab/explore/categories/")
    fun getSeeAllCategories(): Call<ACSeeAllCategoryListResponse>

    @f_2("feed/channel/{channelId}/shared-lomotifs/")
    fun getChannelLomotifs(@s_2("channelId") channelId: String): Call<ACIxdenexListResponse>

    /**
     * Shares its path with getChannelLomotifs. Which lomotifs are removed is carried only in the
     * ACRemoveLomotifsFromChannelList body, not in the path.
     */
    @o_2("feed/channel/{channelId}/shared-lomotifs/")
    fun removeLomotifsFromChannel(
        @s_2("channelId") channelId: String,
        @a_2 ixdenexRemove: ACRemoveLomotifsFromChannelList
    ): Call<Void>

    @f_2("feed/channel/{channelId}/shared-lomotifs/pinned/")
    fun getPinnedLomotifs(@s_2("channelId") channelId: String): Call<g_2>

    /**
     * Body and reply use the same g_2 type as getPinnedLomotifs, so a fetched value type-checks
     * when passed straight back here.
     */
    @o_2("feed/channel/{channelId}/shared-lomotifs/pinned/")
    fun pinLomotifsToChannel(@s_2("channelId") channelId: String, @a_2 pinnedLomotifs: g_2): Call<g_2>

    /**
     * The annotation carries no path and the endpoint comes from the caller's url. All the
     * ...ByUrl methods here follow this form and differ only in the reply type they parse.
     */
    @f_2
    fun getIxdenexListByUrl(@y_2 url: String): Call<ACIxdenexListResponse>

    @f_2("feed/channel/search/ixdenex/{ixdenexId}/")
    fun searchChannelsByIxdenex(@s_2("ixdenexId") ixdenexId: String, @t_2("term") keyword: String): Call<ACUGChannelListResponse>

    @f_2
    fun getChannelListByUrl(@y_2 url: String): Call<ACUGChannelListResponse>

    @f_2
    fun getUserChannelPageByUrl(@y_2 url: String): Call<ACUGChannelListResponse>

    @f_2("feed/clips/channel/{channelId}/list/")
    fun getChannelClips(@s_2("channelId") channelId: String): Call<ACAtomicClipsListResponse>

    @f_2("feed/channel/category/list/")
    fun getChannelCategories(): Call<ACChannelCategoryListResponse>

    @f_2("feed/channel/{channelId}/members/")
    fun getChannelMembers(@s_2("channelId") channelId: String): Call<ACChannelMemberListResponse>

    @f_2("feed/channel/{channelId}/members/search/")
    fun searchChannelMembers(
        @s_2("channelId") channelId: String,
        @t_2("term") term: String
    ): Call<ACChannelMemberListResponse>

    @f_2
    fun getChannelMembersByUrl(@y_2 url: String): Call<ACChannelMemberListResponse>

    @f_2("feed/channel/list/user/collaborator-request/")
    fun getCollaboratorRequests(): Call<ACChannelJoinRequestListResponse>

    /**
     * Targets join-request, while cancelCollaboratorRequest targets collaborator-request. Both
     * return ACChannelMembership.
     */
    @b_2("feed/channel/{channelId}/join-request/{userId}/cancel/")
    fun cancelJoinRequest(@s_2("channelId") channelId: String, @s_2("userId") userId: String): Call<ACChannelMembership>

    @f_2
    fun getYouMayAlsoLikeByUrl(@y_2 url: String): Call<YouMayAlsoLikeResponse>

    @f_2
    fun getNextChannelListByUrl(@y_2 url: String): Call<ACUGChannelListResponse>

    @f_2("feed/channel/list/category/{category}/")
    fun getChannelsByCategory(
        @s_2("category") categorySlug: String,
        @t_2("order") sortBy: String
    ): Call<ACUGChannelListResponse>

    @f_2
    fun getMoreChannelsByUrl(@y_2 url: String): Call<ACUGChannelListResponse>

    @f_2
    fun getChannelsPageByUrl(@y_2 url: String): Call<ACUGChannelListResponse>

    @f_2("feed/channel/search/user/{user_id}/")
    fun searchUserChannels(
        @s_2("user_id") user_id: String,
        @t_2("term") keyword: String
    ): Call<ACUGChannelListResponse>

    /**
     * The placeholders are hash_id and user_id, but the parameters are named channelId and userId.
     * It is the annotation strings, not the Kotlin names, that must match the braces in the path.
     */
    @b_2("feed/channel/{hash_id}/collaborator-request/{user_id}/cancel/")
    fun cancelCollaboratorRequest(@s_2("hash_id") channelId: String, @s_2("user_id") userId: String): Call<ACChannelMembership>

    /**
     * Shares its path with removeMembership; the two differ only in method.
     */
    @o_2("feed/channel/manage/membership/")
    fun updateMembership(@a_2 channelMembership: ACChannelMembership): Call<ACChannelMembership>

    @o_2("feed/channel/{hash_id}/update-role/{user_id}/")
    fun updateMemberRole(@s_2("hash_id") channelId: String, @s_2("user_id") userId: String, @a_2 channelMembership: ACChannelMembership): Call<ACChannelMembership>

    @f_2
    fun getChannelMembersPageByUrl(@y_2 url: String): Call<ACChannelMemberListResponse>

    @f_2
    fun getJoinRequestsByUrl(@y_2 url: String): Call<ACChannelJoinRequestListResponse>

    @p_2("feed/channel/{hash_id}/collaborator-request/accept/")
    fun acceptCollaboratorRequest(@s_2("hash_id") channelId: String, @a_2 channelMembership: ACChannelMembership): Call<ACChannelMembership>

    @f_2("feed/channel/list/user/{userId}/shareable/")
    fun getShareableChannels(
        @s_2("userId") userId: String
    ): Call<ACUGChannelListResponse>

    /**
     * Here ixdenexId travels as a query value, while getShareableChannelsForIxdenex puts it in the
     * path.
     */
    @f_2("feed/channel/shareable-search/user/{user_id}/")
    fun getShareableSearchChannels(
        @s_2("user_id") userId: String,
        @t_2("term") keyword: String,
        @t_2("ixdenex_id") ixdenexId: String
    ): Call<ACUGChannelListResponse>

    /**
     * action is sent exactly as given; no set of allowed values is enforced here.
     */
    @f_2("feed/channel/list/user/{userId}/{ixdenexId}/shareable/")
    fun getShareableChannelsForIxdenex(
        @s_2("userId") userId: String,
        @s_2("ixdenexId") ixdenexId: String,
        @t_2("action") action: String
    ): Call<ACUGChannelListResponse>

    @f_2
    fun getShareableChannelsByUrl(@y_2 url: String): Call<ACUGChannelListResponse>

    @f_2
    fun searchChannelsByUrl(@y_2 url: String): Call<ACSearchChannelListResponse>

    @f_2
    fun getListedChannelsByUrl(@y_2 url: String): Call<ACUGChannelListResponse>

    @f_2
    fun getRelatedChannelsByUrl(@y_2 url: String): Call<ACUGChannelListResponse>

    @f_2
    fun getUserChannelsByUrl(@y_2 url: String): Call<ACUGChannelListResponse>

    /**
     * Both lists are non-null, so pass an empty list when there is nothing to add or remove. The
     * ixdenex_id field is filled from videoId.
     */
    @e_2
    @o_2("feed/channel/manage/lomotifs/")
    fun updateChannelsForIxdenex(
        @c_2("ixdenex_id") videoId: String,
        @c_2("channels_add") channelsAdd: List<String>,
        @c_2("channels_remove") channelsRemove: List<String>
    ): Call<Void>

    @f_2("feed/channel/i/sign/")
    fun getProfilePicSignedUrl(): Call<ACProfilePicSignedUrl>

    @f_2("feed/switch/channel/")
    fun getChannelSwitchList(
        @t_2("order") orderBy: String
    ): Call<ACUGChannelSwitchListResponse>

    @f_2
    fun getChannelSwitchListByUrl(@y_2 url: String): Call<ACUGChannelSwitchListResponse>

    @o_2("feed/channel/manage/collaborator/")
    fun addCollaborator(@a_2 channelMembership: ACChannelMembership): Call<ACChannelMembership>

    /**
     * Declared with method DELETE and hasBody = true so the ACChannelMembership can travel in the
     * request body. The path is the same as addCollaborator.
     */
    @h_2(path = "feed/channel/manage/collaborator/", method = "DELETE", hasBody = true)
    fun removeCollaborator(@a_2 channelMembership: ACChannelMembership): Call<ACChannelMembership>

    /**
     * Same pattern, against the membership path that updateMembership also uses.
     */
    @h_2(path = "feed/channel/manage/membership/", method = "DELETE", hasBody = true)
    fun removeMembership(@a_2 channelMembership: ACChannelMembership): Call<ACChannelMembership>

    fun getExploreChannelsByUrl(@y_2 url: String): Call<ACUGChannelListResponse>

    @f_2
    fun getAtomicClipsByUrl(@y_2 url: String): Call<ACAtomicClipsListResponse>

    @f_2("video/top_search/channel/")
    fun searchTopChannels(
        @t_2("term") keyword: String,
        @t_2("order") orderBy: String
    ): Call<ACSearchChannelListResponse>

}
