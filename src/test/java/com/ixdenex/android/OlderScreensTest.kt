/*
 * Starts each older screen under Robolectric and checks that its layout's views are present, plus
 * a few behaviours: the name step's Next button, the licence list's length, the profile editors'
 * prefilled fields, the onboarding dialog's paging, and the sign-up offer in notifications.
 * Activities go through start, which builds them by explicit intent and idles the main looper.
 * Fragments go through show, which starts a fresh shared-fragments host for each call. View.view
 * asserts that an id resolves, so a bare call to it checks the layout. The two main screens skip
 * setup() and are stepped only through create, start and postCreate, as their doc comments
 * explain.
 */
package com.ixdenex.android

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixdenex.android.app.data.editor.EditorVersion
import com.ixdenex.android.app.data.services.upload.VideoUploadRequest
import com.ixdenex.android.app.ui.screen.feed.posting.FeedWhilePostingActivity
import com.ixdenex.android.app.ui.screen.forgotpassword.ForgotPasswordFragment
import com.ixdenex.android.app.work.ixdenex.UploadIxdenexWorkerManager
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.app.ui.screen.main.LMTabActivity_
import com.ixdenex.android.app.ui.screen.main.MainLandingActivity_
import com.ixdenex.android.app.ui.screen.notif.NotificationFragment
import com.ixdenex.android.app.ui.screen.onboard.OnboardingDialog
import com.ixdenex.android.app.ui.screen.settings.osl.OSLFragment
import com.ixdenex.android.app.ui.screen.settings.osl.OSLLicenseFragment
import com.ixdenex.android.app.ui.screen.social.SharedFragmentsMainActivity
import com.ixdenex.android.app.ui.screen.social.name.SetNameFragment
import com.ixdenex.android.app.ui.screen.update.caption.UpdateCaptionFragment
import com.ixdenex.android.app.ui.screen.update.email.UpdateEmailFragment
import com.ixdenex.android.app.ui.screen.update.name.UpdateDisplayNameFragment
import com.ixdenex.android.app.ui.screen.update.username.UpdateUsernameFragment
import com.ixdenex.android.domain.entity.social.user.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The older (MVP / ButterKnife) screens, each started as Android starts it: an activity by
 * explicit intent, a fragment that no screen hosts in the app's shared-fragments screen. Each shows
 * the views of its layout.
 */
@RunWith(AppTestRunner::class)
class OlderScreensTest {

    /**
     * extras runs against the intent before the activity is built, so callers add their extras
     * with putExtra inside the lambda. The default adds none.
     */
    private fun <T : Activity> start(screen: Class<T>, extras: Intent.() -> Unit = {}): T {
        AppLaunch.server
        val intent = Intent(RuntimeEnvironment.getApplication(), screen).apply(extras)
        // setup() takes the activity to resumed. The idle then runs tasks it posted, so views
        // filled in by posted work are present when the caller gets it.
        return Robolectric.buildActivity(screen, intent).setup().get().also { idle() }
    }

    /**
     * Runs every task queued on the main looper that is due now.
     */
    private fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()

    /** The fragment, with its arguments, shown in the shared-fragments screen. */
    private fun <T : Fragment> show(fragment: T, arguments: Bundle? = null): T {
        // Each show call starts a new host, so a test that shows several fragments gives each its
        // own activity. The cast gives access to supportFragmentManager.
        val host = start(SharedFragmentsMainActivity::class.java) as FragmentActivity
        // The arguments are set before the commit, so the fragment can read them when it is
        // created. Null leaves it without arguments.
        fragment.arguments = arguments
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    /**
     * assertNotNull fails the test when the id is missing. It returns nothing, so let looks the
     * view up a second time to return it.
     */
    private fun View.view(id: Int): View = assertNotNull(findViewById<View>(id)).let { findViewById(id) }

    /**
     * Created and started by explicit intent. Not laid out: its pager's home page is the current
     * feed (FeedFragment), which navigates through the current main screen's nav controller, and
     * this older main screen has none (its sections are driven by its Router).
     */
    @Test
    fun tabbedMainScreenShowsItsTabs() {
        AppLaunch.server
        val intent = Intent(RuntimeEnvironment.getApplication(), LMTabActivity_::class.java).putExtra("tab", 0)
        // Stops after postCreate without resume. This is the not-laid-out start that the doc
        // comment explains.
        val screen: Activity = Robolectric.buildActivity(LMTabActivity_::class.java, intent).create().start().postCreate(null).get()
        // the tab strip (the tab layout's first child) holds home, discovery, plus, notifications, profile
        val tabs = screen.findViewById<ViewGroup>(R.id.navigation)
        // Exactly five tab views in the strip; adding or removing a tab changes this count.
        assertEquals(5, (tabs.getChildAt(0) as ViewGroup).childCount)
        // Each call fails the test if its id is missing from the window.
        for (id in listOf(R.id.pager, R.id.nav_bar_divider, R.id.notification_banner)) screen.window.decorView.view(id)
    }

    /**
     * The older landing main screen, by explicit intent (not laid out, for the reason above: its
     * pager holds the same sections). Its first start leaves the landing for the tabs.
     */
    @Test
    fun landingMainScreenShowsItsTabs() {
        AppLaunch.server
        val intent = Intent(RuntimeEnvironment.getApplication(), MainLandingActivity_::class.java)
        val screen: Activity = Robolectric.buildActivity(MainLandingActivity_::class.java, intent).create().start().postCreate(null).get()
        val tabs = screen.findViewById<ViewGroup>(R.id.navigation)
        assertEquals(5, (tabs.getChildAt(0) as ViewGroup).childCount)
        for (id in listOf(R.id.pager, R.id.panel_fragment, R.id.video_background, R.id.nav_bar_divider)) screen.window.decorView.view(id)
        // After the first start the landing panel is GONE, so it neither shows nor takes space.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.landing_screen).visibility)
    }

    @Test
    fun nameStepEnablesNextForANonBlankName() {
        // The user given as the "user" argument carries only a username.
        val screen = show(SetNameFragment(), Bundle().apply { putSerializable("user", User(username = "anna")) }).requireView()
        screen.view(R.id.toolbar)
        val next = screen.view(R.id.button_next)
        (screen.view(R.id.field_username) as EditText).setText("Anna")
        // Idled after each change, so any update the text change posts has run before the button
        // is checked.
        idle()
        assertEquals(true, next.isEnabled)
        (screen.view(R.id.field_username) as EditText).setText(" ")
        idle()
        // A name made of one space counts as blank and disables Next again.
        assertEquals(false, next.isEnabled)
    }

    @Test
    fun openSourceLicencesListTheLibraries() {
        val list = show(OSLFragment()).requireView()
        val libraries = list.view(R.id.libraries_list) as android.widget.ListView
        // One row per entry of the osl_list string array. Adding a library to that array without a
        // row makes the counts differ.
        assertEquals(RuntimeEnvironment.getApplication().resources.getStringArray(R.array.osl_list).size, libraries.adapter.count)
        list.view(R.id.icon_action_back)

        // The library name passed as "library_name" is the title shown in label_library.
        val licence = show(OSLLicenseFragment(), Bundle().apply { putString("library_name", "Glide") }).requireView()
        assertEquals("Glide", (licence.view(R.id.label_library) as TextView).text.toString())
        licence.view(R.id.message_license)
    }

    @Test
    fun profileEditorsShowTheUsersValues() {
        val user = User(username = "anna", name = "Anna", email = "anna@example.com", caption = "about anna")
        // One Bundle serves all four editors. Each reads a different field of the same User:
        // caption, email, name and username.
        val arguments = Bundle().apply { putSerializable("user", user) }
        val about = show(UpdateCaptionFragment(), arguments).requireView()
        assertEquals("about anna", (about.view(R.id.field_about) as EditText).text.toString())
        val email = show(UpdateEmailFragment(), arguments).requireView()
        assertEquals("anna@example.com", (email.view(R.id.field_email) as EditText).text.toString())
        val name = show(UpdateDisplayNameFragment(), arguments).requireView()
        assertEquals("Anna", (name.view(R.id.field_name) as EditText).text.toString())
        val username = show(UpdateUsernameFragment(), arguments).requireView()
        assertEquals("anna", (username.view(R.id.field_value) as EditText).text.toString())
        // The four editors share the back, confirm and app bar views.
        for (screen in listOf(about, email, name, username)) {
            screen.view(R.id.icon_action_back)
            screen.view(R.id.icon_action_confirm)
            screen.view(R.id.appbar)
        }
    }

    @Test
    fun passwordResetShowsItsForm() {
        val form = show(ForgotPasswordFragment()).requireView()
        for (id in listOf(R.id.field_mail, R.id.action_confirm, R.id.panel_action_bar, R.id.icon_action_back)) form.view(id)
    }

    @Test
    fun onboardingDialogPagesAndEnds() {
        val host = start(SharedFragmentsMainActivity::class.java)
        val dialog = OnboardingDialog(host, "editor", "test")
        dialog.show()
        idle()
        val content = dialog.window!!.decorView
        for (id in listOf(R.id.pager_onboarding, R.id.indicator_onboarding, R.id.gif_image, R.id.action_skip, R.id.action_next_icon)) content.view(id)
        val next = content.view(R.id.action_next)
        // Two Next clicks reach the last page, where the button label turns to "Got it".
        next.performClick()
        next.performClick()
        idle()
        assertEquals("Got it", (content.view(R.id.action_next_tv) as TextView).text.toString())
        // A third click, on the last page, dismisses the dialog.
        next.performClick()
        assertEquals(false, dialog.isShowing)
    }

    @Test
    fun feedWhilePostingShowsTheUploadAndTheFeed() {
        val app = RuntimeEnvironment.getApplication()
        // A 64-byte file written to the cache. It serves as both the preview and the image path of
        // the request.
        val image = java.io.File(app.cacheDir, "posting.jpg").apply { writeBytes(ByteArray(64) { 7 }) }
        // The request has empty channel and category lists and the classic editor type.
        val request = VideoUploadRequest(
            projectSource = Draft(),
            videoExportedUrl = java.io.File(app.cacheDir, "posting.mp4").absolutePath,
            previewFilePath = image.absolutePath,
            imageFilePath = image.absolutePath,
            selectedChannels = arrayListOf(),
            selectedCategories = arrayListOf(),
            editorType = EditorVersion.CLASSIC.value
        )
        val screen = start(FeedWhilePostingActivity::class.java) {
            // The request is wrapped in the worker manager's Parameters and passed under
            // "uploadIxdenexParams".
            putExtra("uploadIxdenexParams", UploadIxdenexWorkerManager.Parameters(request))
        }
        val content = screen.window.decorView
        for (id in listOf(R.id.list_ixdenex_feed, R.id.layout_empty, R.id.progress_widget, R.id.progress_text, R.id.back_to_home_feed_button)) content.view(id)
    }

    @Test
    fun notificationsScreenShowsItsListAndSignUpPrompt() {
        // Shown with no one signed in, which is the case the sign-up check below relies on.
        val screen = show(NotificationFragment()).requireView()
        for (id in listOf(R.id.toolbar, R.id.refresh_user_activities_list, R.id.container_user_activity, R.id.notification_list)) screen.view(id)
        // signed out, the screen offers to sign up
        assertEquals(View.VISIBLE, screen.view(R.id.action_signup).visibility)
    }
}
