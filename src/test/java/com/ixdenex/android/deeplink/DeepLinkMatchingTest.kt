/*
 * Builds a small deeplinkdispatch BaseRegistry of four method templates and matches parsed URIs
 * against it with idxMatch. Each test checks the method chosen and the parameters extracted. The
 * last test feeds CheckNotificationsStateUseCase a series of notification pages on one instance.
 * The state it reports depends on the page that came before.
 */
package com.ixdenex.android.deeplink

import com.airbnb.deeplinkdispatch.BaseRegistry
import com.airbnb.deeplinkdispatch.DeepLinkEntry
import com.airbnb.deeplinkdispatch.DeepLinkUri
import com.ixdenex.android.app.domain.social.notification.pojo.NotificationState
import com.ixdenex.android.domain.entity.social.notifications.GetNotificationResult
import com.ixdenex.android.domain.entity.social.notifications.NotificationInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import registryutils.PrefixList
import status.CheckNotificationsStateUseCase

/** Rules the deep-link job (registry matching) and the notification badge rest on. */
class DeepLinkMatchingTest {

    /**
     * Only its Class is used, as the target each entry names; it has no members.
     */
    private class Handler

    private fun entry(template: String, method: String) =
        DeepLinkEntry(template, DeepLinkEntry.Type.METHOD, Handler::class.java, method)

    /**
     * The entries cover path placeholders, query placeholders, and a literal path that overlaps a
     * placeholder path.
     */
    private val registry = BaseRegistry(
        listOf(
            entry("clipapp://channel/view?hash_id={hash_id}", "launchChannelDetails"),
            entry("clipapp://channel/{hashId}/post/view?id={postId}", "launchPostDetails"),
            entry("clipapp://music/list/{featured_type}?id={id}", "launchFeatureMusicList"),
            entry("clipapp://music/list/favorite_songs", "launchFavoriteSong"),
        ),
        PrefixList.fromStrings(arrayOf("")),
        emptyArray()
    )

    /**
     * idxMatch yields null when no entry matches, which the non-match test relies on.
     */
    private fun match(uri: String) = registry.idxMatch(DeepLinkUri.parse(uri), emptyMap())

    @Test
    fun pathAndQueryPlaceholdersAreFilled() {
        val post = match("clipapp://channel/abc/post/view?id=42")!!
        assertEquals("launchPostDetails", post.method)
        // Values from the path ({hashId}) and from the query ({postId}) end up in one map keyed by
        // placeholder name.
        assertEquals(mapOf("hashId" to "abc", "postId" to "42"), post.parameters)
        assertEquals("h1", match("clipapp://channel/view?hash_id=h1")!!.parameters["hash_id"])
    }

    @Test
    fun literalTemplateWinsOverPlaceholder() {
        assertEquals("launchFavoriteSong", match("clipapp://music/list/favorite_songs")!!.method)
        // "trending" falls to the placeholder template, since only favorite_songs has a literal
        // entry.
        assertEquals("launchFeatureMusicList", match("clipapp://music/list/trending?id=7")!!.method)
    }

    @Test
    fun otherSchemesHostsAndDepthsDoNotMatch() {
        assertNull(match("https://channel/view?hash_id=h1"))
        // This path lacks the view segment and the id query, so it fits no template.
        assertNull(match("clipapp://channel/abc/post"))
        assertNull(match("not a uri"))
    }

    @Test
    fun badgeStateFollowsUnseenCount() {
        val check = CheckNotificationsStateUseCase()
        fun page(unseen: Int, empty: Boolean = false) = GetNotificationResult(
            list = if (empty) emptyList() else listOf(mockNotification()),
            notificationInfo = NotificationInfo(unseen)
        )
        // The four calls run in order on one use case. An empty page gives NO_NOTIFICATIONS. The
        // first unseen count of 2 gives NEW. The same count again gives SAME. Zero unseen with
        // items present gives NO_UNREAD.
        assertEquals(NotificationState.State.NO_NOTIFICATIONS, check.checkState(page(0, empty = true)).state)
        assertEquals(NotificationState.State.NEW_UNREAD_NOTIFICATIONS, check.checkState(page(2)).state)
        assertEquals(NotificationState.State.SAME_UNREAD_NOTIFICATIONS, check.checkState(page(2)).state)
        assertEquals(NotificationState.State.NO_UNREAD_NOTIFICATIONS, check.checkState(page(0)).state)
    }

    private fun mockNotification() =
        com.ixdenex.android.domain.entity.social.notifications.Notification()
}
