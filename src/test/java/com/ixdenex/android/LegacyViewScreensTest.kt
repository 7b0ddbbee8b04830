package com.ixdenex.android

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.ixdenex.android.app.ui.screen.main.LMTabActivity
import com.ixdenex.android.view.LMLauncherActivity
import androidx.fragment.app.FragmentActivity
import com.ixdenex.android.view.ui.friends.FindUserFragment
import com.ixdenex.android.view.ui.social.UserAccountActivity_
import com.ixdenex.android.view.ui.social.SocialActivity
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The legacy view.* screens (part F2), each started by explicit intent as Android starts a declared
 * activity, showing the views of its layout; fragments through their host activity.
 */
@RunWith(AppTestRunner::class)
class LegacyViewScreensTest {

    private fun <T : Activity> start(screen: Class<T>, extras: Intent.() -> Unit = {}): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), screen).apply(extras)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    private fun Activity.waitView(id: Int): View {
        assertTrue(AppLaunch.waitFor { findViewById<View>(id) != null })
        return findViewById(id)
    }

    @Test
    fun socialShowsTheEntryFormOverTheVideo() {
        val screen = start(SocialActivity::class.java)
        screen.waitView(R.id.video_background)
        val mail = screen.waitView(R.id.field_mail) as EditText
        val password = screen.waitView(R.id.field_password) as EditText
        val social = screen.waitView(R.id.action_social) as Button
        for (id in listOf(R.id.action_connect, R.id.action_signin, R.id.action_skip, R.id.icon_show_password)) {
            screen.waitView(id)
        }
        // the watchers enable the main button only for a valid address and a password of 8 or more
        mail.setText("ANNA@example.com")
        password.setText("short")
        assertFalse(social.isEnabled)
        password.setText("long enough")
        assertTrue(social.isEnabled)
        assertTrue(mail.text.toString() == "anna@example.com")
    }

    @Test
    fun launcherOpensTheMainTabsWithTheIntentsLink() {
        // first launch: tracked, then (signed out, no sign-up asked) the main tabs open with the link
        val launcher = start(LMLauncherActivity::class.java) {
            data = android.net.Uri.parse("https://ixdenex.example/video/1")
        }
        assertTrue(AppLaunch.waitFor { shadowOf(launcher).peekNextStartedActivity() != null })
        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(LMTabActivity::class.java.name, next.component?.className)
        assertEquals("https://ixdenex.example/video/1", next.dataString)
    }

    @Test
    fun findUserSearchesThroughTheServer() {
        AppLaunch.server
        // FindUserActivity_'s layout name (screen_fragment_holder) is now the current generation's, whose
        // Hilt banner view needs a Hilt activity; the page is hosted by another legacy activity here
        val host = start(UserAccountActivity_::class.java) { putExtra("page", 0) } as FragmentActivity
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, FindUserFragment.newInstance()).commitNow()
        for (id in listOf(R.id.list_user, R.id.label_result_header, R.id.panel_error, R.id.action_invite_friends)) {
            host.waitView(id)
        }
        val start = host.waitView(R.id.panel_find_user_start)
        assertEquals(View.VISIBLE, start.visibility)
        (host.waitView(R.id.field_search) as EditText).setText("nobody")
        host.waitView(R.id.action_refresh).performClick()
        // the server knows no such user: the start panel gives way to the (empty) result, no error
        assertTrue(AppLaunch.waitFor { start.visibility == View.GONE })
        assertEquals(View.GONE, host.waitView(R.id.panel_connectivity_error).visibility)
    }
}
