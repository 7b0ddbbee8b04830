package com.ixdenex.android

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import com.ixdenex.android.app.ui.screen.social.SharedFragmentsMainActivity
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
 * The older social screens (part G), each started as Android starts it: an activity by explicit
 * intent; a step fragment as the start destination of a nav graph in the app's shared-fragments
 * screen (these steps navigate through their NavController, as no graph of the app holds them).
 */
@RunWith(AppTestRunner::class)
class OlderSocialScreensTest {

    private fun <T : Activity> start(screen: Class<T>, extras: Intent.() -> Unit = {}): T {
        AppLaunch.server
        val intent = Intent(RuntimeEnvironment.getApplication(), screen).apply(extras)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /** The step as the start destination of a graph in the shared-fragments screen. */
    private inline fun <reified F : Fragment> step(arguments: Bundle): Pair<Activity, F> {
        val host = start(SharedFragmentsMainActivity::class.java)
        val nav = host.getNavController()
        nav.setGraph(nav.createGraph(startDestination = "step") { fragment<F>("step") }, arguments)
        var shown: F? = null
        assertTrue(AppLaunch.waitFor {
            val navHost = host.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            shown = navHost.childFragmentManager.primaryNavigationFragment as? F
            shown?.view != null
        })
        return host to shown!!
    }

    private fun View.view(id: Int): View = assertNotNull(findViewById<View>(id)).let { findViewById(id) }

    private fun userArgs(user: User) = Bundle().apply { putSerializable("user", user) }

    @Test
    fun ageStepContinuesOnceOldEnough() {
        val (host, fragment) = step<AgeVerifyFragment>(userArgs(User(username = "anna")))
        val screen = fragment.requireView()
        for (id in listOf(R.id.toolbar, R.id.bt_answer_no, R.id.icon_answer_yes, R.id.icon_answer_no)) screen.view(id)
        val next = screen.view(R.id.bt_continue)
        assertFalse(next.isEnabled)
        screen.view(R.id.bt_answer_yes).performClick()
        assertTrue(next.isEnabled)
        next.performClick()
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
        screen.view(R.id.bt_gender_female).performClick()
        assertTrue(next.isEnabled)
        next.performClick()
        assertTrue(AppLaunch.waitFor { host.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
        assertEquals("female", shadowOf(host).resultIntent.getStringExtra("gender"))
    }

    /** With the location permission granted but no position fix, the step offers the phone's country. */
    @Test
    fun locationStepOffersTheCountry() {
        val phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)
        shadowOf(phone).setSimCountryIso("de")
        shadowOf(phone).setNetworkCountryIso("de")
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val (host, fragment) = step<SetUserLocationFragment>(userArgs(User(username = "anna")))
        val screen = fragment.requireView()
        for (id in listOf(R.id.toolbar_set_location, R.id.text_set_location_close, R.id.fab_set_location_skip)) screen.view(id)
        val place = screen.view(R.id.text_set_location_location_value) as TextView
        assertTrue(AppLaunch.waitFor { place.text.toString() == "Germany" })
        screen.view(R.id.fab_set_location_next).performClick()
        assertTrue(AppLaunch.waitFor { host.isFinishing })
        val user = shadowOf(host).resultIntent.getSerializableExtra("user") as User
        assertEquals("Germany", user.country)
    }
}
