/*
 * Each test starts one legacy screen under Robolectric and checks what it shows or does. The start
 * helper builds an explicit intent for an activity class, applies the caller's extras and runs the
 * activity to resumed. waitView then polls until a view id is in the hierarchy. Tests that talk to
 * the backend read AppLaunch.server before starting anything, and some register an account through
 * AppLaunch.api first. Outcomes are read back from Robolectric shadows: started activities,
 * notifications, toasts and the service's preferences.
 */
package com.ixdenex.android

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.ixdenex.android.app.ui.screen.main.LMTabActivity
import com.ixdenex.android.view.LMLauncherActivity
import com.ixdenex.android.view.ui.friends.FindUserActivity_
import com.ixdenex.android.view.ui.friends.UserListActivity_
import com.ixdenex.android.view.ui.share.ShareVideoActivity_
import com.ixdenex.android.view.ui.profile.ProfileActivity_
import com.ixdenex.android.network.upload.PhotoUploadRequest
import com.ixdenex.android.network.upload.UploadService
import com.ixdenex.android.network.upload.VideoUploadRequest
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
 * The legacy view.* screens, each started by explicit intent as Android starts a declared
 * activity, showing the views of its layout; fragments through their host activity.
 */
@RunWith(AppTestRunner::class)
class LegacyViewScreensTest {

    /**
     * The extras lambda runs with the new intent as its receiver, so callers call putExtra or set
     * data directly; the default adds nothing. setup() takes the activity through create, start
     * and resume, so its layout exists by the time get() returns it.
     */
    private fun <T : Activity> start(screen: Class<T>, extras: Intent.() -> Unit = {}): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), screen).apply(extras)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /**
     * If the id never appears, waitFor returns false and the assertion fails the test, so callers
     * never receive a missing view; the second lookup returns the view the wait found.
     */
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
        // These lookups only prove that each view exists; the returned views are not used.
        for (id in listOf(R.id.action_connect, R.id.action_signin, R.id.action_skip, R.id.icon_show_password)) {
            screen.waitView(id)
        }
        // the watchers enable the main button only for a valid address and a password of 8 or more
        mail.setText("ANNA@example.com")
        // "short" has 5 characters and "long enough" has 11, so they fall on either side of the
        // 8-character threshold.
        password.setText("short")
        assertFalse(social.isEnabled)
        password.setText("long enough")
        assertTrue(social.isEnabled)
        // The address was typed in capitals, so this shows the field rewrites its own text to
        // lower case.
        assertTrue(mail.text.toString() == "anna@example.com")
    }

    @Test
    fun logInSendsTheSocialMetaAgainOnlyOnceWhenTheServerIsDown() {
        // The stub answers 502 to every POST on the meta path and hands back a counter of how many
        // such requests arrived, read through get().
        val metaRequests = stubserver.ServerState.answerStatus(AppLaunch.server, "POST", "user/social-meta/", 502)
        // The account is registered beforehand, so the sign-in below uses credentials the server
        // accepts.
        AppLaunch.api("POST", "user/register/", """{"username":"rowan.ash","email":"rowan@ash.example","password":"secret123"}""")
        val screen = start(SocialActivity::class.java)
        // This switches the form to sign-in before the fields are filled.
        screen.waitView(R.id.action_signin).performClick()
        (screen.waitView(R.id.field_mail) as EditText).setText("rowan.ash")
        (screen.waitView(R.id.field_password) as EditText).setText("secret123")
        screen.waitView(R.id.action_social).performClick()
        // after the log-in the meta is sent; a 502 has it sent once more, and no more
        assertTrue(AppLaunch.waitFor { metaRequests.get() >= 2 })
        // A waitFor that returns false means the condition held at no point while it polled, so no
        // third request arrived.
        assertFalse(AppLaunch.waitFor(3_000) { metaRequests.get() > 2 })
    }

    @Test
    fun launcherOpensTheMainTabsWithTheIntentsLink() {
        // first launch: tracked, then (signed out, no sign-up asked) the main tabs open with the link
        val launcher = start(LMLauncherActivity::class.java) {
            // The link travels as the intent's data, which the launcher has to pass on unchanged.
            data = android.net.Uri.parse("https://ixdenex.example/video/1")
        }
        // peekNextStartedActivity does not consume the intent, so nextStartedActivity below still
        // returns it.
        assertTrue(AppLaunch.waitFor { shadowOf(launcher).peekNextStartedActivity() != null })
        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(LMTabActivity::class.java.name, next.component?.className)
        assertEquals("https://ixdenex.example/video/1", next.dataString)
    }

    @Test
    fun findUserSearchesThroughTheServer() {
        AppLaunch.server
        val host = start(FindUserActivity_::class.java)
        for (id in listOf(R.id.panel_fragment, R.id.list_user, R.id.label_result_header, R.id.panel_error, R.id.action_invite_friends)) {
            host.waitView(id)
        }
        // The panel is captured once so the wait below watches the visibility of this same view.
        val start = host.waitView(R.id.panel_find_user_start)
        assertEquals(View.VISIBLE, start.visibility)
        (host.waitView(R.id.field_search) as EditText).setText("nobody")
        host.waitView(R.id.action_refresh).performClick()
        // the server knows no such user: the start panel gives way to the (empty) result, no error
        assertTrue(AppLaunch.waitFor { start.visibility == View.GONE })
        // A GONE connectivity panel separates the server's "no such user" answer from a failed
        // request.
        assertEquals(View.GONE, host.waitView(R.id.panel_connectivity_error).visibility)
    }

    @Test
    fun profileShowsItsPageAndClearsTheUploadNotification() {
        AppLaunch.server
        val user = com.ixdenex.android.model.IxdenexUser().apply { id = "nobody"; username = "nobody" }
        // the upload's finished notification (id 7) opens the profile, which takes it away
        val notifications = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java)
        // The notification is posted before the screen starts, under the same id 7 that is passed
        // as notif_id.
        notifications.notify(7, androidx.core.app.NotificationCompat.Builder(RuntimeEnvironment.getApplication(), "uploads")
            .setSmallIcon(R.drawable.ic_notification_logo).build())
        assertTrue(shadowOf(notifications).getNotification(7) != null)
        val screen = start(ProfileActivity_::class.java) {
            putExtra("profile_display_mode", 2)
            putExtra("user_info", user)
            putExtra("notif_id", 7)
        }
        screen.waitView(R.id.panel_fragment)
        // The "Profile" fragment is added after the activity is set up, so the test waits for it
        // before checking that notification 7 is gone.
        assertTrue(AppLaunch.waitFor { screen.supportFragmentManager.findFragmentByTag("Profile") != null })
        assertEquals(null, shadowOf(notifications).getNotification(7))
    }

    @Test
    fun uploadServiceEndsAPictureUploadTheServerRefuses() {
        AppLaunch.server
        val prefs = com.ixdenex.android.app.util.AppPreferences.getInstance()
        // The flag starts true so the test can watch the service clear it.
        prefs.newEditor().putBoolean("uploading_pic", true).commit()
        val intent = Intent(RuntimeEnvironment.getApplication(), UploadService::class.java)
            .putExtra("upload_request", PhotoUploadRequest("/nonexistent/picture.png"))
        // startCommand(0, 1) calls onStartCommand with no flags and start id 1 without any real
        // service start.
        Robolectric.buildService(UploadService::class.java, intent).create().startCommand(0, 1)
        // signed out, the server gives no upload slot: the picture upload ends and says so
        assertTrue(AppLaunch.waitFor { !prefs.preferences.getBoolean("uploading_pic", true) })
    }

    @Test
    fun uploadServiceShowsAFailedVideoUploadWithoutItsProgressBar() {
        AppLaunch.server
        val app = RuntimeEnvironment.getApplication()
        val project = com.ixdenex.android.model.IxdenexProject().apply { setId("upload-test") }
        val intent = Intent(app, UploadService::class.java).putExtra("upload_request",
            VideoUploadRequest(project, "/nonexistent/video.mp4", "0", 9, "nobody", null, "", false, false))
        Robolectric.buildService(UploadService::class.java, intent).create().startCommand(0, 1)
        // signed out, the server gives no upload slot: the upload's notification turns to the failure, its bar gone
        val notifications = shadowOf(app.getSystemService(android.app.NotificationManager::class.java))
        val failed = app.getString(R.string.label_upload_failed)
        assertTrue(AppLaunch.waitFor {
            notifications.getNotification(9)?.extras?.getCharSequence(android.app.Notification.EXTRA_TITLE)?.toString() == failed
        })
        // A maximum of 0 in the extras is how the notification reads once it carries no progress
        // bar.
        assertEquals(0, notifications.getNotification(9).extras.getInt(android.app.Notification.EXTRA_PROGRESS_MAX))
    }

    @Test
    fun userListAsksTheServerForAUsersFollowers() {
        AppLaunch.server
        val user = com.ixdenex.android.model.IxdenexUser().apply { username = "nobody" }
        val screen = start(UserListActivity_::class.java) {
            putExtra("display_mode", 0)
            putExtra("user_info", user)
        }
        for (id in listOf(R.id.panel_fragment, R.id.panel_action_bar, R.id.label_screen_title, R.id.list_user, R.id.label_empty)) {
            screen.waitView(id)
        }
        // The list's loading shows as this layout's refresh state, so its end marks the server's
        // answer.
        val refresh = screen.waitView(R.id.swipe_refresh) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout
        // the list asks as soon as it shows; the server's answer (no such user) ends the refresh, no
        // connection error
        assertTrue(AppLaunch.waitFor { !refresh.isRefreshing })
        assertEquals(View.GONE, screen.waitView(R.id.panel_connectivity_error).visibility)
    }

    @Test
    fun userListComesBackAfterTheSystemRecreatesIt() {
        AppLaunch.server
        val name = "listrecreated"
        // Registering the account first means the server knows the user whose list is shown.
        AppLaunch.api("POST", "user/register/", """{"username":"$name","email":"$name@walk.example","password":"secret12"}""")
        val user = com.ixdenex.android.model.IxdenexUser().apply { username = name }
        val intent = Intent(RuntimeEnvironment.getApplication(), UserListActivity_::class.java).apply {
            putExtra("display_mode", 1)
            putExtra("user_info", user)
        }
        // the screen is rotated: the system builds the list fragment anew from its saved state
        val screen = Robolectric.buildActivity(UserListActivity_::class.java, intent).setup().recreate().get()
        val empty = screen.waitView(R.id.label_empty) as android.widget.TextView
        // On failure, the message shows the text the label actually held.
        assertTrue("empty: ${empty.text}", AppLaunch.waitFor { empty.text.toString() == screen.getString(R.string.message_no_following_others) })
    }

    @Test
    fun shareOffersTheAppsAndTheSystemChooser() {
        val app = RuntimeEnvironment.getApplication()
        // A 16-byte file in the app's output directory gives the screen an export to name and
        // share.
        val exported = java.io.File(com.ixdenex.android.util.AppSettings.getInstance().outputDirectory, "export.mp4")
        exported.parentFile!!.mkdirs()
        exported.writeBytes(ByteArray(16))
        val screen = start(ShareVideoActivity_::class.java) { putExtra("exported_video", exported.path) }
        for (id in listOf(R.id.action_share_facebook, R.id.action_share_messenger, R.id.action_share_twitter,
                R.id.action_share_instagram, R.id.action_share_whatsapp, R.id.action_share_email, R.id.action_share_later, R.id.action_close)) {
            screen.waitView(id)
        }
        // the toast names the latest export
        assertEquals(app.getString(R.string.message_saved_video, "exports/export.mp4"), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        screen.waitView(R.id.action_more_share).performClick()
        // Tapping "more" starts the system chooser, which is the next intent the activity started.
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual send intent in EXTRA_INTENT. Its stream has to be a file
        // URI for the exported video.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(android.net.Uri.fromFile(exported), send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM))
    }
}
