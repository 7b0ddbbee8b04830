package com.ixdenex.android

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import com.ixdenex.android.app.model.pojo.User
import com.ixdenex.android.app.model.pojo.Video
import com.ixdenex.android.app.ui.screen.comments.CommentsFragment
import com.ixdenex.android.app.ui.screen.social.SharedFragmentsMainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import java.util.concurrent.TimeUnit

/**
 * The older (MVP) comments screen, which nothing in the app opens but other older screens: hosted with
 * the video it reads as the start destination of a graph in the app's shared-fragments screen, it shows
 * the comments the stand-in server holds for the video, a comment written in its field reaches the
 * server and its menu deletes it there again, and its mention button suggests the server's users as the
 * name is typed.
 */
@RunWith(AppTestRunner::class)
class OlderCommentsScreenTest {

    @After
    fun signOut() = AuthScreens.signOut()

    private fun show(arguments: Bundle): CommentsFragment {
        AppLaunch.server
        val intent = Intent(RuntimeEnvironment.getApplication(), SharedFragmentsMainActivity::class.java)
        val host = Robolectric.buildActivity(SharedFragmentsMainActivity::class.java, intent).setup().get()
        host.findViewById<View>(R.id.nav_host_fragment).layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val nav = host.getNavController()
        nav.setGraph(nav.createGraph(startDestination = "screen") { fragment<CommentsFragment>("screen") }, arguments)
        var shown: CommentsFragment? = null
        assertTrue(AppLaunch.waitFor {
            val navHost = host.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            shown = navHost.childFragmentManager.primaryNavigationFragment as? CommentsFragment
            shown?.view != null
        })
        return shown!!
    }

    @Test
    fun showsPostsAndDeletesCommentsAndSuggestsNames() {
        val (videoId, _) = VerifyEmailJobTest.postVideo("marinaowner", "ferries at dawn #harborlights")
        CommentPostJobTest.commentAs("deckhand", videoId, "first ferry of the day")
        VerifyEmailJobTest.signInVerified("portwatcher")
        val video = Video().apply { id = videoId; user = User().apply { username = "marinaowner" } }
        val screen = show(Bundle().apply { putSerializable("video", video) }).requireView()
        assertTrue("texts: ${AppLaunch.texts(screen)}",
            AppLaunch.waitFor { "first ferry of the day" in AppLaunch.texts(screen) })

        val field = screen.findViewById<EditText>(R.id.field_comment)
        assertTrue(AppLaunch.waitFor { field.isEnabled })
        field.setText("calm water today")
        AuthScreens.click(screen.findViewById(R.id.action_submit_comment))
        assertTrue("texts: ${AppLaunch.texts(screen)}", AppLaunch.waitFor {
            CommentPostJobTest.comments(videoId)["calm water today"]?.getJSONObject("user")?.getString("username") == "portwatcher" &&
                "calm water today" in AppLaunch.texts(screen)
        })

        // a long press on the own comment opens its menu; delete removes it on the server and in the list
        var row: View = AuthScreens.views(screen).first { it is android.widget.TextView && it.text.toString() == "calm water today" }
        while (row.parent !is android.widget.ListView) row = row.parent as View
        row.performLongClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        Shadows.shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.comment_action_delete))
        assertTrue("texts: ${AppLaunch.texts(screen)}", AppLaunch.waitFor {
            !CommentPostJobTest.comments(videoId).containsKey("calm water today") && "calm water today" !in AppLaunch.texts(screen)
        })

        // the mention button: users whose name starts as typed are suggested; a tap puts the name in the field
        AuthScreens.click(screen.findViewById(R.id.action_mention))
        field.append("deck")
        val suggestions = screen.findViewById<View>(R.id.list_suggestion)
        // the search runs once typing pauses
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        AuthScreens.tapText(suggestions, "deckhand")
        assertTrue(field.text.toString(), field.text.toString() == "@deckhand ")

        // the hashtag button likewise suggests the server's hashtags
        AuthScreens.click(screen.findViewById(R.id.action_hashtag))
        field.append("harbor")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        AuthScreens.tapText(suggestions, "harborlights")
        assertTrue(field.text.toString(), field.text.toString() == "@deckhand #harborlights ")
    }
}
