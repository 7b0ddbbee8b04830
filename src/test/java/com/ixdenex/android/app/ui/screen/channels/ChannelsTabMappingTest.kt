/*
 * Exercises three channel-screen mappers. ExploreChannelMapper turns a UGChannel into an explore
 * row. ChannelIxdenexMapper merges a video list with pinned entries into the grid.
 * MemberDiffCallbacks decides row identity and content equality for the members list. Each test
 * builds plain entities and checks the mapped output, so no network or storage is involved.
 */
package com.ixdenex.android.app.ui.screen.channels

import com.ixdenex.android.AppTestRunner
import app.ui.userlist.UserListItem
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.ExploreChannelMapper
import com.ixdenex.android.app.ui.screen.channels.main.lomotifs.ChannelIxdenexMapper
import com.ixdenex.android.app.ui.screen.channels.member.listAdapter.MemberDiffCallbacks
import com.ixdenex.android.domain.entity.social.channels.ChannelCategory
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.entity.social.ixdenex.PinnedIxdenex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The channels tab's own mappers: explore rows, the channel's video grid (pinned first) and the
 * members list diffing.
 */
@RunWith(AppTestRunner::class)
class ChannelsTabMappingTest {

    @Test
    fun exploreRowTakesJoinStateFromMembershipAndBlanksMissingFields() {
        // No image or owner is set on this channel, which is why imgUrl and ownerId are expected
        // as empty strings rather than null.
        val channel = UGChannel(
            id = "c1",
            name = "Dance",
            isMember = true,
            role = ChannelRoles.MEMBER.tag,
            category = ChannelCategory(slug = "dance", name = "Dance moves")
        )

        val row = ExploreChannelMapper().toExploreChannelData(channel)

        assertEquals("c1", row.id)
        assertEquals("Dance", row.title)
        assertEquals("Dance moves", row.category)
        assertEquals("dance", row.slug)
        // isJoined is expected true because isMember is true.
        assertTrue(row.isJoined)
        assertEquals("", row.imgUrl)
        assertEquals("", row.ownerId)
    }

    @Test
    fun exploreRowOfAChannelWithoutIdOrCategoryHasEmptyStrings() {
        // A default UGChannel, with no id or category, still maps without failing: missing strings
        // become "" and isJoined is false.
        val row = ExploreChannelMapper().toExploreChannelData(UGChannel())

        assertEquals("", row.id)
        assertEquals("", row.category)
        assertFalse(row.isJoined)
    }

    @Test
    fun pinnedVideosComeFirstInPinnedOrderThenTheRestInTheirOrder() {
        val videos = listOf("a", "b", "c", "d").map { IxdenexInfo(id = it) }
        // The pinned entries are given as d then b, so the b, d result comes from sorting by order
        // (1 before 2), not from input order.
        val pinned = listOf(PinnedIxdenex("d", order = 2), PinnedIxdenex("b", order = 1))

        val grid = ChannelIxdenexMapper().mapToChannelLomotifs(videos, pinned)

        // The unpinned a and c keep their input order after the pinned ones.
        assertEquals(listOf("b", "d", "a", "c"), grid.map { it.id })
        assertEquals(listOf(true, true, false, false), grid.map { it.isPinned })
        // Only pinned rows carry an order; the rest get null.
        assertEquals(listOf(1, 2, null, null), grid.map { it.order })
    }

    @Test
    fun membersAreTheSameRowByIdAndHeadersOnlyMatchThemselves() {
        val diff = MemberDiffCallbacks.diffCallback
        val member = UserListItem.UserItem(
            id = "u1", avatarUrl = null, username = "ana", displayName = "Ana", isVerified = false,
            isFollowing = false, shouldShowFollowButton = true, shouldShowMoreOption = true,
            role = ChannelRoles.MEMBER
        )
        val followed = member.copy(isFollowing = true)

        // Items match by id, so a follow toggle is the same row with changed contents; DiffUtil
        // then rebinds that row instead of replacing it.
        assertTrue(diff.areItemsTheSame(member, followed))
        assertFalse(diff.areContentsTheSame(member, followed))
        // A header object matches only itself, never another header kind or a user row.
        assertTrue(diff.areItemsTheSame(UserListItem.MemberHeader, UserListItem.MemberHeader))
        assertFalse(diff.areItemsTheSame(UserListItem.MemberHeader, UserListItem.CreatorHeader))
        assertFalse(diff.areItemsTheSame(UserListItem.MemberHeader, member))
    }
}
