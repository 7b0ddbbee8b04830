/*
 * Starts each legacy screen or dialog under Robolectric with the extras its callers put in the
 * intent, then checks the views its layout shows, the values it fills in and where its buttons
 * lead. The start helper builds and fully sets up an activity, and the view extension fails the
 * test when an id is absent. Dialog tests borrow a UserAccountActivity_ on its recovery page as
 * host and find each dialog by its class name as tag. Most steps idle the main looper after a
 * start or click, because posted work and fragment transactions run only then.
 */
package com.ixdenex.android

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.ixdenex.android.app.view.ui.WebviewActivity_
import com.ixdenex.android.app.view.ui.LinkedAccountsActivity_
import com.ixdenex.android.app.view.ui.SettingsActivity_
import com.ixdenex.android.app.model.pojo.LinkedSocial
import android.widget.ListView
import com.ixdenex.android.model.IxdenexUser
import com.ixdenex.android.view.ui.settings.EditDetailActivity_
import com.ixdenex.android.view.ui.social.MailConfirmationDialog
import com.ixdenex.android.view.ui.share.ShareIxdenexDialog
import com.ixdenex.android.view.ui.share.SnapVideoDialog
import com.ixdenex.android.view.ui.share.SaveIxdenexDialog
import com.ixdenex.android.model.IxdenexProject
import android.os.Bundle
import android.widget.Button
import com.ixdenex.android.view.ui.social.UserAccountActivity_
import androidx.fragment.app.FragmentActivity
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The legacy generation's screens (app.view.ui, view.ui), each started by explicit intent as the legacy
 * screens start them, showing the views of its layout.
 */
@RunWith(AppTestRunner::class)
class LegacyScreensTest {

    /**
     * Builds the intent against the test application and lets the caller add extras through the
     * receiver lambda; setup() then drives create, start, post-create, resume and visible, so the
     * returned activity has its layout inflated. The default lambda adds nothing, so the screen
     * starts as from a bare explicit intent.
     */
    private fun <T : Activity> start(screen: Class<T>, extras: Intent.() -> Unit = {}): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), screen).apply(extras)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /**
     * A missing id fails here as an assertion rather than as a null cast later; the view is then
     * looked up again and returned. Several callers ignore the result and use this only as an
     * existence check.
     */
    private fun Activity.view(id: Int): View = assertNotNull(findViewById<View>(id)).let { findViewById(id) }

    @Test
    fun webviewShowsTheTitleAndLoadsThePage() {
        // The screen is expected to show the title extra in its bar and to hand the url extra to
        // its web view as the last loaded url.
        val screen = start(WebviewActivity_::class.java) {
            putExtra("title", "FAQ")
            putExtra("url", "http://localhost/faq")
        }
        assertEquals("FAQ", (screen.view(R.id.label_screen_title) as TextView).text.toString())
        assertEquals("http://localhost/faq", shadowOf(screen.view(R.id.web_view) as WebView).lastLoadedUrl)
        // The idle runs any work the back click posted before isFinishing is read.
        screen.view(R.id.icon_action_back).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(true, screen.isFinishing)
    }

    @Test
    fun editDetailShowsTheFormOfEachDetail() {
        val user = IxdenexUser().apply {
            username = "anna"
            name = "Anna"
            email = "anna@example.com"
            caption = "about anna"
        }
        // 1 username, 2 display name, 3 about, 4 email, 5 password, as the settings screen opens them
        val fields = mapOf(1 to R.id.field_username, 2 to R.id.field_name, 3 to R.id.field_about,
            4 to R.id.field_email, 5 to R.id.field_current)
        // The password detail expects an empty field, while the other four expect the matching
        // value set on the user above.
        val shown = mapOf(1 to "anna", 2 to "Anna", 3 to "about anna", 4 to "anna@example.com", 5 to "")
        // Each detail starts a fresh screen with the same user; idling lets the screen fill its
        // field before the text is read.
        for ((detail, field) in fields) {
            val screen = start(EditDetailActivity_::class.java) {
                putExtra("detail", detail)
                putExtra("user", user)
            }
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertEquals(shown[detail], (screen.view(field) as EditText).text.toString())
            // These two lines are existence checks only: view() fails when the confirm icon or the
            // error label is missing.
            screen.view(R.id.icon_action_confirm)
            screen.view(R.id.label_error_message)
        }
    }

    @Test
    fun userAccountShowsSignUpOrPasswordRecovery() {
        // "page" 1 (the default) is the sign-up form, 0 the password recovery form
        val signUp = start(UserAccountActivity_::class.java) { putExtra("mail", "new@example.com") }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("new@example.com", (signUp.view(R.id.field_mail) as EditText).text.toString())
        // The loop only checks that each sign-up view exists; the returned views are discarded.
        for (id in listOf(R.id.field_username, R.id.field_password, R.id.icon_show_password, R.id.action_confirm)) signUp.view(id)

        val recovery = start(UserAccountActivity_::class.java) { putExtra("page", 0) }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        for (id in listOf(R.id.field_mail, R.id.action_confirm, R.id.label_error_message, R.id.action_signup)) recovery.view(id)
        // With no mail extra given, the recovery page's confirm button is expected to start
        // disabled.
        assertEquals(false, recovery.view(R.id.action_confirm).isEnabled)
    }

    @Test
    fun signUpKeepsTheTypedUsernameWhenTheMailIsTyped() {
        // Started with no extras, so this is the default sign-up page.
        val signUp = start(UserAccountActivity_::class.java)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        (signUp.view(R.id.field_username) as EditText).setText("anna")
        (signUp.view(R.id.field_mail) as EditText).setText("Anna@Example.com")
        // The idle lets anything the mail field's change triggers run before the username is
        // checked, so a reaction that rewrote the username would show here.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("anna", (signUp.view(R.id.field_username) as EditText).text.toString())
    }

    @Test
    fun mailConfirmationShowsItsMessage() {
        // The account screen only hosts the dialog; the cast holds because it is a
        // FragmentActivity.
        val host = start(UserAccountActivity_::class.java) { putExtra("page", 0) } as FragmentActivity
        // Null is passed where the recovery test below passes a click listener, so here the
        // buttons are only checked to exist.
        MailConfirmationDialog.showConfirmation(host.supportFragmentManager, "Check your mail", null)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = host.supportFragmentManager.findFragmentByTag(MailConfirmationDialog::class.java.name) as MailConfirmationDialog
        val view = dialog.requireView()
        assertEquals("Check your mail", view.findViewById<TextView>(R.id.label_message).text.toString())
        assertNotNull(view.findViewById<View>(R.id.action_ok))
        assertNotNull(view.findViewById<View>(R.id.action_open_mail))
    }

    @Test
    fun mailConfirmationKeepsItsMessageAndClosesWhenRecreated() {
        val intent = Intent(RuntimeEnvironment.getApplication(), UserAccountActivity_::class.java).putExtra("page", 0)
        val controller = Robolectric.buildActivity(UserAccountActivity_::class.java, intent).setup()
        // The listener dismisses the dialog on a click, and the test later depends on that
        // behaviour surviving recreation.
        MailConfirmationDialog.showConfirmation(controller.get().supportFragmentManager, "Check your mail") { d, _ -> d.dismiss() }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // a rotation rebuilds the dialog through its empty constructor
        controller.recreate()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val manager = controller.get().supportFragmentManager
        val view = (manager.findFragmentByTag(MailConfirmationDialog::class.java.name) as MailConfirmationDialog).requireView()
        assertEquals("Check your mail", view.findViewById<TextView>(R.id.label_message).text.toString())
        view.findViewById<View>(R.id.action_ok).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // A null lookup shows the OK click on the rebuilt dialog removed it from the fragment
        // manager.
        assertEquals(null, manager.findFragmentByTag(MailConfirmationDialog::class.java.name))
    }

    @Test
    fun shareDialogOffersTheAppsAndSnapchatShowsItsInstructions() {
        val host = start(UserAccountActivity_::class.java) { putExtra("page", 0) } as FragmentActivity
        var done = false
        // The video path does not exist; the test checks only that the share buttons are present
        // and that the done button reaches onDone. ShareCallback is given null as its constructor
        // argument.
        ShareIxdenexDialog.show(host.supportFragmentManager, "/no/such/video.mp4", object : ShareIxdenexDialog.ShareCallback(null) {
            override fun onDone() { done = true }
        })
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val share = host.supportFragmentManager.findFragmentByTag(ShareIxdenexDialog::class.java.name) as ShareIxdenexDialog
        val view = share.requireView()
        for (id in listOf(R.id.action_share_facebook, R.id.action_share_instagram, R.id.action_share_mail, R.id.action_share_sms,
                R.id.action_share_more, R.id.action_share_snap_chat, R.id.share_back_btn)) assertNotNull(view.findViewById<View>(id))
        view.findViewById<View>(R.id.action_done).performClick()
        // The done click sets the flag without an idle, so onDone runs synchronously within the
        // click.
        assertEquals(true, done)
        // ButterKnife's clicks are debounced until the main looper runs again
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // Snapchat opens a second dialog, found by its own class name as tag, whose tutorial image
        // and OK button must exist.
        view.findViewById<View>(R.id.action_share_snap_chat).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val snap = host.supportFragmentManager.findFragmentByTag(SnapVideoDialog::class.java.name) as SnapVideoDialog
        assertNotNull(snap.requireView().findViewById<View>(R.id.image_tutorial))
        assertNotNull(snap.requireView().findViewById<View>(R.id.action_ok))
    }

    @Test
    fun linkedAccountsListsTheNetworksWithTheirLinkState() {
        // The server is touched before the screen starts, since the screen loads its networks from
        // it.
        AppLaunch.server
        val screen = start(LinkedAccountsActivity_::class.java)
        val list = screen.view(R.id.list_social) as ListView
        // waitFor polls until the adapter holds exactly two networks; a fresh session expects
        // Facebook then Instagram, both unlinked.
        assertEquals(true, AppLaunch.waitFor { list.adapter?.count == 2 })
        val shown = (0 until 2).map { list.adapter.getItem(it) as LinkedSocial }
        assertEquals(listOf("Facebook", "Instagram"), shown.map { it.platformName })
        assertEquals(listOf(false, false), shown.map { it.isConnected })
        screen.view(R.id.panel_action_bar)
        screen.view(R.id.icon_action_close).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(true, screen.isFinishing)
    }

    @Test
    fun settingsSignedOutHidesTheAccountAndOpensLinkedAccounts() {
        // Started with no signed-in user, so the profile and sign-out panels are expected gone
        // while the social panel stays visible.
        val screen = start(SettingsActivity_::class.java)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(View.GONE, screen.view(R.id.panel_profile).visibility)
        assertEquals(View.GONE, screen.view(R.id.panel_sign_out).visibility)
        assertEquals(View.VISIBLE, screen.view(R.id.panel_social).visibility)
        for (id in listOf(R.id.panel_help, R.id.panel_cache, R.id.setting_item_faq, R.id.setting_item_feedback)) screen.view(id)

        screen.view(R.id.setting_item_accounts).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Robolectric records the intent the click would start instead of launching it; its
        // component names the linked accounts screen.
        assertEquals(LinkedAccountsActivity_::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun saveDialogTakesTheCaptionAndOptions() {
        val host = start(UserAccountActivity_::class.java) { putExtra("page", 0) } as FragmentActivity
        var saved: String? = null
        // The payload carries an empty project under the key project and is handed to the
        // callback's constructor.
        val payload = Bundle().apply { putSerializable("project", IxdenexProject()) }
        SaveIxdenexDialog.open(host.supportFragmentManager, object : SaveIxdenexDialog.SaveCallback(payload) {
            override fun onDismissed() {}
            override fun onSave(caption: String, location: String, privacy: Boolean, saveToGallery: Boolean) { saved = caption }
        })
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val view = (host.supportFragmentManager.findFragmentByTag(SaveIxdenexDialog::class.java.name) as SaveIxdenexDialog).requireView()
        // Only the presence of the caption field, location label, both ticks, thumbnail and save
        // button is checked.
        for (id in listOf(R.id.field_caption, R.id.label_location, R.id.tick_gallery, R.id.tick_privacy, R.id.image_thumbnail,
                R.id.action_save)) assertNotNull(view.findViewById<View>(id))
    }
}
