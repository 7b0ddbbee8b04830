/*
 * Turns channel entities from four sources into `ChannelSearchItem` lists, each wrapped in a
 * `ChannelSection` for the channel search screen. The sources are the user's channels, search
 * results, recommendations and stored search history. It also builds `ChannelInfo` cards for empty
 * or small search results and for the logged-out state. Every section builder delegates to a
 * mapper that prepends a section-specific prefix to the channel id to form `modelId`, so one
 * channel shown in two sections gets two distinct model ids. `toChannelSearchHistory` goes the
 * other way, turning a displayed item into a history record that `mapRecentChannel` can later map
 * back.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search

import android.content.Context
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.finduser.mappers.IxdenexCountFormatter
import com.ixdenex.android.domain.entity.social.channels.ChannelData
import com.ixdenex.android.domain.entity.social.channels.ChannelSearchHistory
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.channels.membership
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class ChannelSearchMapper @Inject constructor(
    @ApplicationContext private val context: Context,
    private val humanReadableIxdenexCount: IxdenexCountFormatter
) {
    companion object {
        /**
         * Result counts from 1 through 8 get the "cannot find" card in
         * `createSearchResultEmptyState`; 9 or more get no card.
         */
        private const val smallResultThreshold = 8

        private const val searchSectionId = "section_search_result"
        private const val searchResultIdPrefix = "search_result_"

        private const val recommendedSectionId = "section_recommended"
        private const val recommendedChannelIdPrefix = "recommended_channel_"
        private const val recommendedHeaderId = "header_recommended"

        private const val myChannelSectionId = "section_my_channel"
        private const val myChannelIdPrefix = "my_channel_"

        private const val recentSectionId = "section_recent"
        private const val recentHeaderId = "header_recent"
        private const val recentChannelIdPrefix = "recent_channel_"

        private const val createChannelEmptyId = "create_channel_empty"
        private const val createChannelId = "create_channel"

        private const val needLoginId = "need_login"

        val loadMoreRecommendedChannelId = "load_more_recommended_channel"
        val carouselIdPrefix = "carousel_"
    }

    /**
     * Unlike the recent and recommended sections, this one has no header, and `mapMyChannels`
     * passes true for `skipSubscribeStatus`, so every item's `subscribed` is null.
     */
    suspend fun createMyChannelSection(channels: List<UGChannel>): ChannelSection {
        return ChannelSection(
            id = myChannelSectionId,
            channels = mapMyChannels(channels)
        )
    }

    /**
     * Items keep the order of `histories`, and the header carries the clear action label next to
     * its title.
     */
    suspend fun createRecentSearchSection(histories: List<ChannelSearchHistory>): ChannelSection = ChannelSection(
        id = recentSectionId,
        header = ChannelHeader(
            id = recentHeaderId,
            title = context.getString(R.string.label_recent_viewed),
            action = context.getString(R.string.label_recent_clear)
        ),
        channels = histories.map { mapRecentChannel(it) }
    )

    suspend fun createRecommendedSection(channels: List<ChannelData>): ChannelSection = ChannelSection(
        id = recommendedSectionId,
        header = ChannelHeader(
            id = recommendedHeaderId,
            title = context.getString(R.string.label_you_may_also_like)
        ),
        channels = mapRecommendedChannels(channels)
    )

    /**
     * A null or blank query yields an empty section even when channels are supplied; for example,
     * query "  " with five channels gives no items. The section id stays the same in every branch.
     */
    suspend fun createSectionFromSearchResult(
        channels: List<UGChannel>,
        query: String?,
        skipSubscribeStatus: Boolean = false
    ): ChannelSection {
        if (query.isNullOrBlank()) {
            return ChannelSection(
                id = searchSectionId,
                channels = emptyList()
            )
        }

        if (channels.isEmpty()) {
            return ChannelSection(
                id = searchSectionId,
                channels = emptyList()
            )
        }

        return ChannelSection(
            id = searchSectionId,
            channels = mapSearchResults(channels, skipSubscribeStatus)
        )
    }

    /**
     * For example, 0 gives the create-channel empty card, 5 gives the small-result card with a
     * different id, message and image, and 12 gives null, meaning no card.
     */
    fun createSearchResultEmptyState(searchResultCount: Int): ChannelInfo? {
        return when {
            searchResultCount == 0 -> ChannelInfo(
                id = createChannelEmptyId,
                message = context.getString(R.string.message_empty_search_channel),
                image = R.drawable.ic_search_channel_empty,
                action = context.getString(R.string.title_create_channel)
            )
            searchResultCount <= smallResultThreshold -> ChannelInfo(
                id = createChannelId,
                message = context.getString(R.string.message_cannot_find_channel),
                image = R.drawable.ic_search_channel_small_result,
                action = context.getString(R.string.title_create_channel)
            )
            else -> null
        }
    }

    /**
     * Card shown in place of the user's channels when nobody is signed in, offering the social
     * action label as its action.
     */
    fun createMyChannelLogoutState(): ChannelInfo {
        return ChannelInfo(
            id = needLoginId,
            message = context.getString(R.string.label_my_channel_logout),
            image = R.drawable.ic_signout_my_channel,
            action = context.getString(R.string.label_social_action)
        )
    }

    /**
     * Copies the item's fields one for one, with `id` becoming `channelId`; `modelId` and
     * `isOwner` are not stored, so `mapRecentChannel` rebuilds `modelId` with the recent prefix.
     */
    suspend fun toChannelSearchHistory(channel: ChannelSearchItem): ChannelSearchHistory {
        return ChannelSearchHistory(
            channelId = channel.id,
            ownerId = channel.ownerId,
            privacy = channel.privacy,
            title = channel.title,
            displayCount = channel.displayCount,
            category = channel.category,
            slug = channel.slug,
            imageUrl = channel.imageUrl,
            subscribed = channel.subscribed,
            created = channel.created,
            role = channel.role
        )
    }

    suspend fun mapMyChannels(channels: List<UGChannel>): List<ChannelSearchItem> {
        return mapUGChannel(myChannelIdPrefix, channels, true)
    }

    suspend fun mapRecommendedChannels(channels: List<ChannelData>): List<ChannelSearchItem> {
        return mapChannelData(recommendedChannelIdPrefix, channels)
    }

    /**
     * A null `channelId` gives an empty `id`, but the template still renders null, so `modelId`
     * becomes "recent_channel_null". Null `slug` and `created` become empty strings.
     */
    suspend fun mapRecentChannel(channelSearchHistory: ChannelSearchHistory): ChannelSearchItem {
        return ChannelSearchItem(
            id = channelSearchHistory.channelId ?: "",
            modelId = "$recentChannelIdPrefix${channelSearchHistory.channelId}",
            title = channelSearchHistory.title,
            imageUrl = channelSearchHistory.imageUrl,
            displayCount = channelSearchHistory.displayCount,
            category = channelSearchHistory.category,
            slug = channelSearchHistory.slug ?: "",
            subscribed = channelSearchHistory.subscribed,
            ownerId = channelSearchHistory.ownerId,
            privacy = channelSearchHistory.privacy,
            created = channelSearchHistory.created ?: "",
            role = channelSearchHistory.role
        )
    }

    /**
     * With the default false, `subscribed` is derived from each channel's membership rather than
     * left null.
     */
    suspend fun mapSearchResults(
        channels: List<UGChannel>,
        skipSubscribeStatus: Boolean = false
    ): List<ChannelSearchItem> {
        return mapUGChannel(searchResultIdPrefix, channels, skipSubscribeStatus)
    }

    /**
     * For example, prefix "recommended_channel_" and `hashId` "abc" give `modelId`
     * "recommended_channel_abc". `role` is always empty here and `subscribed` comes straight from
     * `isJoined`.
     */
    suspend fun mapChannelData(idPrefix: String, channels: List<ChannelData>): List<ChannelSearchItem> {
        return channels.map {
            ChannelSearchItem(
                id = it.hashId,
                modelId = "$idPrefix${it.hashId}",
                title = it.title ?: "",
                imageUrl = it.image ?: "",
                displayCount = humanReadableIxdenexCount.formatIxdenexCount(it.count),
                category = it.category,
                slug = it.slug,
                subscribed = it.isJoined,
                ownerId = it.ownerId ?: "",
                privacy = it.privacy ?: "",
                created = it.created ?: "",
                role = ""
            )
        }
    }

    /**
     * `subscribed` is null when `skipSubscribeStatus` is set; otherwise it is true for any
     * membership other than `NON_MEMBER`. `isOwner` uses a case-sensitive comparison with "owner",
     * and a null `role` compares as false.
     */
    suspend fun mapUGChannel(
        idPrefix: String,
        channels: List<UGChannel>,
        skipSubscribeStatus: Boolean
    ): List<ChannelSearchItem> {
        // A null ixdenex count is formatted as 0, and a missing category gives an empty name and
        // slug.
        return channels.map {
            ChannelSearchItem(
                id = it.id ?: "",
                modelId = "$idPrefix${it.id}",
                title = it.name ?: "",
                imageUrl = it.imageUrl ?: "",
                displayCount = humanReadableIxdenexCount.formatIxdenexCount(it.lomotifs ?: 0),
                category = it.category?.name ?: "",
                slug = it.category?.slug ?: "",
                subscribed = if (skipSubscribeStatus) null else it.membership != UGChannel.Membership.NON_MEMBER,
                ownerId = it.ownerId ?: "",
                privacy = it.privacy ?: "",
                isOwner = it.role.equals("owner"),
                created = it.createdDate ?: "",
                role = it.role ?: ""
            )
        }
    }
}
