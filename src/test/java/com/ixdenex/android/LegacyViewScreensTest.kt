package com.ixdenex.android

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.ixdenex.android.app.ui.screen.main.LMTabActivity
import com.ixdenex.android.view.LMLauncherActivity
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
}
