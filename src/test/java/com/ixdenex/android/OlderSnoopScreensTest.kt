package com.ixdenex.android

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixdenex.android.api.domain.pojo.ACChallengeListType
import com.ixdenex.android.app.ui.screen.snoop.view.CommentAdapter
import com.ixdenex.android.app.ui.screen.snoop.view.SnoopPreviewVideoFragment
import com.ixdenex.android.app.ui.screen.snoop.view.SnoopPreviewVideoVoteDialog
import com.ixdenex.android.app.ui.screen.snoop.view.feed.LMSnoopPreviewVideoDisplayView
import com.ixdenex.android.app.ui.screen.snoop.view.feed.SnoopPreviewVideoFeedFragment
import com.ixdenex.android.app.ui.screen.social.SharedFragmentsMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import androidx.recyclerview.widget.RecyclerView

/**
 * The older challenge (snoop) feed and single entry screen, shown in the app's
 * shared-fragments screen (nothing in the build opens them), with the fields their opener sets.
 */
@RunWith(AppTestRunner::class)
class OlderSnoopScreensTest {

    /**
     * The feed loads the challenge's newest entries from the server: the posted entry is the first
     * row, with its author and caption, and its comments load under it; a signed-in user's comment
     * is posted, and the vote button opens the vote dialog.
     */
    @Test
    fun challengeFeedShowsTheEntriesAndTheirComments() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"snoopfeeder","email":"snoopfeeder@walk.example","password":"secret12"}""").getString("key")
        val base = AppLaunch.server.baseUrl().removeSuffix("v1/")
        // as the app's create flow posts an entry: its video, preview image and aspect ratio
        val videoId = AppLaunch.api("POST", "video/ixdenex_clips/",
            """{"video":"${base}media/snoopfeeder.mp4","image":"${base}media/snoopfeeder.jpg",""" +
                """"aspect_ratio":"portrait","caption":"feed entry"}""", key).getString("id")
        AppLaunch.api("POST", "video/ixdenex/$videoId/comment/", """{"text":"nice one"}""", key)
        val host = Robolectric.buildActivity(SharedFragmentsMainActivity::class.java).setup().get() as FragmentActivity
        val feed = SnoopPreviewVideoFeedFragment().apply {
            challengeId = "1"
            challengeListType = ACChallengeListType.NEW
        }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, feed).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val root = feed.requireView()
        assertNotNull(root.findViewById(R.id.refresh_feed))
        assertNotNull(root.findViewById(R.id.icon_action_close))
        assertTrue(AppLaunch.waitFor { feed.feedAdapter.entries.isNotEmpty() })
        assertEquals(videoId, feed.feedAdapter.entries[0].entry.id)
        assertTrue(AppLaunch.waitFor { feed.challengeEntryFeed.getChildAt(0) is LMSnoopPreviewVideoDisplayView })
        val row = feed.challengeEntryFeed.getChildAt(0) as LMSnoopPreviewVideoDisplayView
        assertEquals("snoopfeeder", row.findViewById<TextView>(R.id.label_username).text.toString())
        assertEquals("feed entry", row.findViewById<TextView>(R.id.label_caption).text.toString())
        assertTrue(AppLaunch.waitFor { ((row.commentsAdapter as? CommentAdapter)?.itemCount ?: 0) > 0 })
        // signed in, a comment typed and sent lands on the entry; the vote button opens the vote dialog
        AuthScreens.signIn(key)
        row.findViewById<EditText>(R.id.field_comment).setText("great entry")
        row.findViewById<View>(R.id.submit_comment_image).performClick()
        assertTrue(AppLaunch.waitFor {
            AppLaunch.api("GET", "video/ixdenex/$videoId/comment/", token = key).toString().contains("great entry")
        })
        row.findViewById<View>(R.id.icon_action_vote).performClick()
        assertTrue(AppLaunch.waitFor { feed.childFragmentManager.fragments.any { it is SnoopPreviewVideoVoteDialog } })
    }

    /**
     * The single entry screen loads the entry it is opened on: its author and caption show, its
     * comments load under it, a signed-in user's comment is posted and deleted through its menu, and the vote button opens the
     * vote dialog.
     */
    @Test
    fun challengeEntryShowsTheEntryAndItsComments() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"snoopviewer","email":"snoopviewer@walk.example","password":"secret12"}""").getString("key")
        val base = AppLaunch.server.baseUrl().removeSuffix("v1/")
        val videoId = AppLaunch.api("POST", "video/ixdenex_clips/",
            """{"video":"${base}media/snoopviewer.mp4","image":"${base}media/snoopviewer.jpg",""" +
                """"aspect_ratio":"portrait","caption":"single entry"}""", key).getString("id")
        AppLaunch.api("POST", "video/ixdenex/$videoId/comment/", """{"text":"first!"}""", key)
        val host = Robolectric.buildActivity(SharedFragmentsMainActivity::class.java).setup().get() as FragmentActivity
        val screen = SnoopPreviewVideoFragment().apply {
            challengeId = "1"
            entryId = videoId
        }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(screen.requireView().findViewById(R.id.refresh_video))
        val entry = screen.challengeEntryDisplayView
        assertTrue(AppLaunch.waitFor { entry.video != null })
        assertEquals(videoId, entry.video!!.entry.id)
        assertEquals("snoopviewer", entry.findViewById<TextView>(R.id.label_username).text.toString())
        assertEquals("single entry", entry.findViewById<TextView>(R.id.label_caption).text.toString())
        assertTrue(AppLaunch.waitFor { ((entry.commentsAdapter as? CommentAdapter)?.itemCount ?: 0) > 0 })
        // signed in, a comment typed and sent lands on the entry
        AuthScreens.signIn(key)
        entry.findViewById<EditText>(R.id.field_comment).setText("so good")
        entry.findViewById<View>(R.id.submit_comment_image).performClick()
        assertTrue(AppLaunch.waitFor {
            AppLaunch.api("GET", "video/ixdenex/$videoId/comment/", token = key).toString().contains("so good")
        })
        // the own comment's menu deletes it
        val comments = entry.findViewById<RecyclerView>(R.id.list_comments)
        var row: View? = null
        assertTrue(AppLaunch.waitFor {
            comments.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            comments.layout(0, 0, 1080, 1920)
            row = (0 until comments.childCount).map { comments.getChildAt(it) }.firstOrNull {
                it.findViewById<TextView>(R.id.label_comment_text)?.text?.toString() == "so good"
            }
            row != null
        })
        // the long press opens the menu once the comment is posted
        assertTrue(AppLaunch.waitFor { row!!.performLongClick() })
        val listed = comments.adapter!!.itemCount
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.comment_action_delete))
        assertTrue(AppLaunch.waitFor {
            !AppLaunch.api("GET", "video/ixdenex/$videoId/comment/", token = key).toString().contains("so good")
        })
        assertTrue(AppLaunch.waitFor { comments.adapter!!.itemCount == listed - 1 })
        entry.findViewById<View>(R.id.icon_action_vote).performClick()
        assertTrue(AppLaunch.waitFor { screen.childFragmentManager.fragments.any { it is SnoopPreviewVideoVoteDialog } })
    }
}
