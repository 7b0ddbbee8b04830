/*
 * Drives a full e-mail sign-up from the launcher, then checks the stored profile through the
 * server's API. It seeds the push token and taps the Profile tab while signed out. It then builds
 * by hand the activity that the main screen started for a result, fills in e-mail and password,
 * sets the birthday, and picks the first interest in the sheet that then appears on the main
 * screen. Each step waits for the views of the step before it, and a login after the birthday step
 * gives the key used to read the profile back.
 */
package com.ixdenex.android

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.FirebaseMessaging
import com.ixdenex.android.AuthScreens.click
import com.ixdenex.android.AuthScreens.views
import com.ixdenex.android.app.ui.common.widgets.BirthDateInputView
import com.ixdenex.android.app.ui.screen.feed.detail.InterestedInSheet
import com.ixdenex.android.app.ui.screen.social.signup.SignupType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** After an e-mail sign-up the birthday step finishes it, and the landing screen then asks for the user's interests. */
@RunWith(AppTestRunner::class)
class OnboardingJobTest {

    /**
     * Runs both before and after the test, so no session left by another test, and not this test's
     * new account, stays signed in.
     */
    @Before @After
    fun signedOut() = AuthScreens.signOut()

    @Test
    fun birthdayThenInterestsAreStoredOnTheServer() {
        deviceHasItsPushToken()
        // the start, then the Profile tab while signed out opens the sign-up landing (as AuthScreens does)
        val main = AppLaunch.fromLauncher() as FragmentActivity
        click(main.findViewById(R.id.nav_user_profile))
        // Robolectric records activities started for a result instead of starting them. The test
        // polls for that record, then builds the recorded activity itself from the class named in
        // its intent.
        assertTrue(AppLaunch.waitFor { shadowOf(main).peekNextStartedActivityForResult() != null })
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        val landing = Robolectric.buildActivity(Class.forName(intent.component!!.className)
            .asSubclass(android.app.Activity::class.java), intent).setup().get()
        // This wait is not asserted, but if the e-mail option never appears, first below throws.
        AppLaunch.waitFor { views(landing.window.decorView).any { it.tag == SignupType.EMAIL } }
        val root = landing.window.decorView
        click(views(root).first { it.tag == SignupType.EMAIL })
        root.findViewById<EditText>(R.id.et_email).apply { requestFocus(); setText("fresh@mail.test") }
        root.findViewById<EditText>(R.id.et_password).apply { requestFocus(); setText("Secret123") }
        // Next turns on only after the screen accepts both fields, so the test waits for it
        // instead of clicking at once.
        assertTrue(AppLaunch.waitFor { root.findViewById<android.view.View>(R.id.btn_next).isEnabled })
        click(root.findViewById(R.id.btn_next))

        // birthday step: the account is made and the profile gets the birthday (PUT user/profile/), then the step closes
        assertTrue(AppLaunch.waitFor { views(root).any { it is BirthDateInputView } })
        // The profile must come back as "2000-08-02", so setDate takes day, month and year in that
        // order.
        views(root).filterIsInstance<BirthDateInputView>().single().setDate(2, 8, 2000)
        click(root.findViewById(R.id.action_proceed))
        assertTrue("the birthday step did not finish", AppLaunch.waitFor { landing.isFinishing })
        // Logging in with the same e-mail and password shows that the account exists and gives a
        // token for reading its profile.
        val key = AppLaunch.api("POST", "user/login/", """{"email":"fresh@mail.test","password":"Secret123"}""").getString("key")
        assertEquals("2000-08-02", AppLaunch.api("GET", "user/profile/", token = key).getString("birthday"))

        // back on the landing screen: the interests sheet, its choices from the server
        var sheet: InterestedInSheet? = null
        // The sheet is looked up on the main screen's fragment manager, with its class's simple
        // name as the tag. It counts as ready only once its list has rows from the server.
        assertTrue("no interests sheet", AppLaunch.waitFor {
            sheet = main.supportFragmentManager.findFragmentByTag(InterestedInSheet::class.simpleName) as? InterestedInSheet
            (sheet?.view?.findViewById<RecyclerView>(R.id.list_categories)?.childCount ?: 0) > 0
        })
        val list = sheet!!.requireView().findViewById<RecyclerView>(R.id.list_categories)
        val chip = views(list).filterIsInstance<TextView>().first()
        // The first chip's text is kept so it can be matched against the categories the server
        // stores.
        val chosen = chip.text.toString()
        click(chip)
        val submit = sheet!!.requireView().findViewById<android.view.View>(R.id.action_submit)
        assertTrue("submit stays off after a choice", AppLaunch.waitFor { submit.isEnabled })
        click(submit)

        assertTrue("interests not stored", AppLaunch.waitFor {
            // A category counts as stored if its JSON object contains the chosen text anywhere.
            val cats = AppLaunch.api("GET", "user/profile/", token = key).getJSONArray("categories")
            (0 until cats.length()).any { cats.getJSONObject(it).toString().contains(chosen) }
        })
        // Passes once the sheet has no dialog, or its dialog is no longer showing after the
        // submit.
        assertTrue("the sheet stays", AppLaunch.waitFor { sheet!!.dialog?.isShowing != true })
    }

    /** Play services gave this device its push token earlier (kept where the messaging library keeps it):
     *  the sign-up waits for that token before it completes. */
    private fun deviceHasItsPushToken() {
        // Reads the messaging library's non-public token store, subtype, default sender id and app
        // version code by reflection. It then saves a token through the store's saveToken with
        // those values, so the library finds a token already kept on the device.
        val messaging = FirebaseMessaging.getInstance()
        val fm = FirebaseMessaging::class.java
        val store = fm.getDeclaredMethod("getStore", android.content.Context::class.java)
            .apply { isAccessible = true }.invoke(null, RuntimeEnvironment.getApplication())
        val subtype = fm.getDeclaredMethod("getSubtype").apply { isAccessible = true }.invoke(messaging) as String
        val app = fm.getDeclaredField("firebaseApp").apply { isAccessible = true }.get(messaging)
        val metadataClass = Class.forName("com.google.firebase.messaging.Metadata")
        val sender = metadataClass.getDeclaredMethod("getDefaultSenderId", com.google.firebase.FirebaseApp::class.java)
            .apply { isAccessible = true }.invoke(null, app) as String
        val metadata = fm.getDeclaredField("metadata").apply { isAccessible = true }.get(messaging)
        val version = metadataClass.getDeclaredMethod("getAppVersionCode").apply { isAccessible = true }.invoke(metadata) as String
        store.javaClass.getDeclaredMethod("saveToken", String::class.java, String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(store, subtype, sender, "push-token-of-this-device", version)
    }
}
