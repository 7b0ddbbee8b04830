/*
 * Starts the older social screens under Robolectric: the social hosts by explicit intent, and the
 * sign-up steps as the sole destination of a nav graph in the shared-fragments host. step and
 * panel both poll until the wanted fragment exists and has a view, then return it. The step cases
 * press a choice, check that Continue turns enabled, and read the result the host finishes with.
 * The host cases follow the log-in page to the e-mail log-in, sign-up and later steps through the
 * host's navigator. One case installs DeviceContacts as the contacts provider so that the
 * add-friends step finds an account on the server.
 */
package com.ixdenex.android

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import com.ixdenex.android.app.ui.screen.emaillogin.EmailLoginFragment
import com.ixdenex.android.app.ui.screen.friends.add.AddFriendsFragment
import com.ixdenex.android.app.ui.screen.friends.fb.FindFacebookFriendsFragment
import com.ixdenex.android.app.ui.screen.login.LoginFragment
import com.ixdenex.android.app.ui.screen.setusername.SetUsernameFragment
import com.ixdenex.android.app.ui.screen.signup.SignupFragment
import com.ixdenex.android.app.ui.screen.social.SharedFragmentsMainActivity
import com.ixdenex.android.app.ui.screen.social.SocialActivity_
import com.ixdenex.android.app.ui.screen.social.SocialMainActivity
import com.ixdenex.android.app.ui.screen.social.age.AgeVerifyFragment
import com.ixdenex.android.app.ui.screen.social.gender.SetUserGenderFragment
import com.ixdenex.android.app.ui.screen.social.location.SetUserLocationFragment
import android.telephony.TelephonyManager
import android.widget.TextView
import com.ixdenex.android.domain.entity.social.user.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The older social screens, each started as Android starts it: an activity by explicit
 * intent; a step fragment as the start destination of a nav graph in the app's shared-fragments
 * screen (these steps navigate through their NavController, as no graph of the app holds them).
 */
@RunWith(AppTestRunner::class)
class OlderSocialScreensTest {

    /**
     * Unlike the other suite's start, this one does not idle the looper afterwards. Callers that
     * need loaded views poll instead.
     */
    private fun <T : Activity> start(screen: Class<T>, extras: Intent.() -> Unit = {}): T {
        AppLaunch.server
        val intent = Intent(RuntimeEnvironment.getApplication(), screen).apply(extras)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /** The step as the start destination of a graph in the shared-fragments screen. */
    private inline fun <reified F : Fragment> step(arguments: Bundle): Pair<Activity, F> {
        val host = start(SharedFragmentsMainActivity::class.java)
        val nav = host.getNavController()
        // A one-destination graph whose start route "step" is fragment F. The arguments reach F as
        // its start arguments.
        nav.setGraph(nav.createGraph(startDestination = "step") { fragment<F>("step") }, arguments)
        var shown: F? = null
        assertTrue(AppLaunch.waitFor {
            val navHost = host.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            // The as? cast yields null until the nav host shows an F, which keeps the poll going.
            shown = navHost.childFragmentManager.primaryNavigationFragment as? F
            shown?.view != null
        })
        // shown is non-null here because waitFor returned true only once it had a view.
        return host to shown!!
    }

    /**
     * assertNotNull returns nothing, so let looks the view up again to return it.
     */
    private fun View.view(id: Int): View = assertNotNull(findViewById<View>(id)).let { findViewById(id) }

    private fun userArgs(user: User) = Bundle().apply { putSerializable("user", user) }

    @Test
    fun ageStepContinuesOnceOldEnough() {
        val (host, fragment) = step<AgeVerifyFragment>(userArgs(User(username = "anna")))
        val screen = fragment.requireView()
        for (id in listOf(R.id.toolbar, R.id.bt_answer_no, R.id.icon_answer_yes, R.id.icon_answer_no)) screen.view(id)
        val next = screen.view(R.id.bt_continue)
        // Continue stays disabled until an answer is given.
        assertFalse(next.isEnabled)
        screen.view(R.id.bt_answer_yes).performClick()
        assertTrue(next.isEnabled)
        next.performClick()
        // Continue finishes the host with RESULT_OK once the answer is yes.
        assertTrue(AppLaunch.waitFor { host.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
    }

    @Test
    fun genderStepSetsThePickedGender() {
        val (host, fragment) = step<SetUserGenderFragment>(userArgs(User(username = "anna")))
        val screen = fragment.requireView()
        for (id in listOf(R.id.toolbar, R.id.bt_skip, R.id.bt_gender_male, R.id.bt_gender_others, R.id.icon_gender_female)) screen.view(id)
        val next = screen.view(R.id.bt_continue)
        assertFalse(next.isEnabled)
        // The female choice is pressed through its button. The icon is only checked to exist.
        screen.view(R.id.bt_gender_female).performClick()
        assertTrue(next.isEnabled)
        next.performClick()
        assertTrue(AppLaunch.waitFor { host.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
        // The picked gender also comes back as a lowercase string extra, "gender".
        assertEquals("female", shadowOf(host).resultIntent.getStringExtra("gender"))
    }

    /** Opened the first time, the step hands back the user of its arguments with the picked gender. */
    @Test
    fun genderStepReturnsTheUserWithThePickedGender() {
        val (host, fragment) = step<SetUserGenderFragment>(userArgs(User(username = "anna")))
        val screen = fragment.requireView()
        screen.view(R.id.bt_gender_male).performClick()
        screen.view(R.id.bt_continue).performClick()
        assertTrue(AppLaunch.waitFor { host.isFinishing })
        // The user from the arguments comes back as the "user" extra. Its username is kept and its
        // gender set.
        val user = shadowOf(host).resultIntent.getSerializableExtra("user") as User?
        assertEquals("anna", user?.username)
        assertEquals("male", user?.gender)
    }

    /** With the location permission granted but no position fix, the step offers the phone's country. */
    @Test
    fun locationStepOffersTheCountry() {
        val phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)
        // SIM and network both report "de", so either source leads to the country name asserted
        // below.
        shadowOf(phone).setSimCountryIso("de")
        shadowOf(phone).setNetworkCountryIso("de")
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val (host, fragment) = step<SetUserLocationFragment>(userArgs(User(username = "anna")))
        val screen = fragment.requireView()
        for (id in listOf(R.id.toolbar_set_location, R.id.text_set_location_close, R.id.fab_set_location_skip)) screen.view(id)
        val place = screen.view(R.id.text_set_location_location_value) as TextView
        // The country name appears asynchronously, hence the poll.
        assertTrue(AppLaunch.waitFor { place.text.toString() == "Germany" })
        screen.view(R.id.fab_set_location_next).performClick()
        assertTrue(AppLaunch.waitFor { host.isFinishing })
        val user = shadowOf(host).resultIntent.getSerializableExtra("user") as User
        // Next returns the argument's user with the country set to the name shown.
        assertEquals("Germany", user.country)
    }

    /** The fragment the social host shows in its panel once it has a view. */
    private inline fun <reified F : Fragment> androidx.fragment.app.FragmentActivity.panel(): F {
        var shown: F? = null
        assertTrue(AppLaunch.waitFor {
            // Only the fragment in panel_fragment counts. The as? cast keeps polling while a
            // different page is there.
            shown = supportFragmentManager.findFragmentById(R.id.panel_fragment) as? F
            shown?.view != null
        })
        return shown!!
    }

    /** The log-in page in the social host opens the e-mail log-in and the sign-up pages. */
    @Test
    fun socialHostShowsTheLogInPage() {
        val host = start(SocialMainActivity::class.java)
        val login = host.panel<LoginFragment>().requireView()
        for (id in listOf(R.id.action_signup, R.id.video_background, R.id.action_skip, R.id.action_connect)) login.view(id)
        // The e-mail log-in replaces the log-in page in the panel. Back restores the log-in page,
        // whose sign-up button opens the sign-up page.
        login.view(R.id.action_login).performClick()
        val email = host.panel<EmailLoginFragment>().requireView()
        for (id in listOf(R.id.field_mail, R.id.field_password, R.id.icon_show_password, R.id.action_forgot_password)) email.view(id)
        email.view(R.id.icon_action_back).performClick()
        host.panel<LoginFragment>().requireView().view(R.id.action_signup).performClick()
        val signup = host.panel<SignupFragment>().requireView()
        for (id in listOf(R.id.field_mail, R.id.field_username, R.id.field_password, R.id.action_signup)) signup.view(id)
    }

    /** Recreated (as on a rotation), the social host keeps the restored log-in page and adds no second one. */
    @Test
    fun socialHostKeepsOneLogInPageWhenRecreated() {
        AppLaunch.server
        val intent = Intent(RuntimeEnvironment.getApplication(), SocialMainActivity::class.java)
        val controller = Robolectric.buildActivity(SocialMainActivity::class.java, intent).setup()
        // recreate destroys the activity and builds a new one from saved state, so the restored
        // fragment and any newly added one would both sit in the panel.
        controller.recreate()
        val host = controller.get()
        host.panel<LoginFragment>()
        // Counts every fragment in the panel container. More than one means the host added a
        // log-in page on top of the restored one.
        val inPanel = host.supportFragmentManager.fragments.filter { it.id == R.id.panel_fragment }
        assertEquals(1, inPanel.size)
        assertTrue(inPanel.single() is LoginFragment)
    }

    /** The steps after a log-in, opened through the social host's navigator. */
    @Test
    fun socialHostOpensTheStepsAfterLogIn() {
        val host = start(SocialMainActivity::class.java)
        host.panel<LoginFragment>()
        // After the fragment class is registered with a null handler, that fragment appears in the
        // panel.
        host.navigator.registerHandler(SetUsernameFragment::class.java, null)
        val username = host.panel<SetUsernameFragment>().requireView()
        for (id in listOf(R.id.field_username, R.id.icon_username_suggestion, R.id.action_login)) username.view(id)
        host.navigator.registerHandler(FindFacebookFriendsFragment::class.java, null)
        val facebook = host.panel<FindFacebookFriendsFragment>().requireView()
        facebook.view(R.id.button_find_facebook_friends)
        // Skipping Facebook leads to the add-friends step.
        facebook.view(R.id.action_skip).performClick()
        val friends = host.panel<AddFriendsFragment>().requireView()
        for (id in listOf(R.id.list_add_friends, R.id.icon_action_next, R.id.label_screen_title)) friends.view(id)
    }

    /** The add-friends step lists the contacts found on the server, selected as they come; Next follows them. */
    @Test
    fun addFriendsStepWithContactsFound() {
        // The account found through the contacts. Its e-mail is the one DeviceContacts returns.
        AppLaunch.api("POST", "user/register/", """{"username":"riverfox","email":"fox@river.example","password":"secret12"}""")
        // The signed-in user, who follows that account when Next is pressed.
        AuthScreens.signIn(AppLaunch.api("POST", "user/register/",
            """{"username":"lenawood","email":"lena@wood.example","password":"secret12"}""").getString("key"))
        // Registers DeviceContacts under the contacts authority, so contact queries in this test
        // read its single row.
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val host = start(SocialMainActivity::class.java)
        host.panel<LoginFragment>()
        host.navigator.registerHandler(FindFacebookFriendsFragment::class.java, null)
        host.panel<FindFacebookFriendsFragment>().requireView().view(R.id.action_skip).performClick()
        val friends = host.panel<AddFriendsFragment>().requireView()
        val next = friends.view(R.id.icon_action_next) as TextView
        // The Next label shows once the found account is listed.
        assertTrue(AppLaunch.waitFor { next.text == host.getString(R.string.label_next) && "riverfox" in AppLaunch.texts(friends) })
        next.performClick()
        // The follow is checked on the server: the signed-in user appears among that account's
        // followers.
        assertTrue(AppLaunch.waitFor { "lenawood" in AppLaunch.api("GET", "user/followers/riverfox/").toString() })
    }

    /** The phone's contacts: one person with the e-mail address riverfox signed up with. */
    class DeviceContacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * The same single row comes back whatever the URI or selection. MatrixCursor needs the
         * projection to have exactly five columns to take the five values.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(projection).apply { addRow(arrayOf<Any>(1L, "River Fox", 0L, "fox@river.example", 1L)) }
        /**
         * Reports the MIME type of a list of e-mail rows for any URI.
         */
        override fun getType(uri: Uri) = "vnd.android.cursor.dir/email_v2"
        /**
         * Writes are not supported: insert returns no URI, and delete and update report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    /** The older form of the social host shows the same log-in page. */
    @Test
    fun olderSocialHostShowsTheLogInPage() {
        val host = start(SocialActivity_::class.java)
        val login = host.panel<LoginFragment>().requireView()
        // The same ids are checked on the log-in page as under SocialMainActivity.
        for (id in listOf(R.id.action_login, R.id.action_signup, R.id.video_background)) login.view(id)
    }
}
