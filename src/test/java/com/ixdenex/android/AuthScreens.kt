package com.ixdenex.android

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixdenex.android.app.ui.screen.social.signup.SignupType
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** How the sign-up / log-in tests reach the social landing screen and work its views, as a user would. */
object AuthScreens {

    /** Boots from the launcher, taps the Profile tab while signed out and opens what the app starts for it. */
    fun socialLandingFromProfileTab(): Activity {
        val main = AppLaunch.fromLauncher()
        click(main.findViewById(R.id.nav_user_profile))
        assertTrue("the Profile tab started nothing",
            AppLaunch.waitFor { shadowOf(main).peekNextStartedActivityForResult() != null })
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        val landing = Robolectric.buildActivity(Class.forName(intent.component!!.className)
            .asSubclass(Activity::class.java), intent).setup().get()
        AppLaunch.waitFor { views(landing.window.decorView).any { it.tag == SignupType.EMAIL } }
        return landing
    }

    fun views(v: View): List<View> =
        if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)

    /** A tap: refused on a disabled view; lets the app's shared click debounce pass before the next one. */
    fun click(v: View) {
        assertTrue("$v is disabled", v.isEnabled)
        v.performClick()
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
    }

    /** A tap on the shown text [label] under [root] (its nearest clickable holder), once it shows. */
    fun tapText(root: View, label: String) {
        assertTrue("texts: ${AppLaunch.texts(root)}", AppLaunch.waitFor {
            views(root).any { it is TextView && it.text.toString() == label && it.isShown }
        })
        var at: View = views(root).first { it is TextView && it.text.toString() == label && it.isShown }
        while (!at.isClickable && at.parent is View) at = at.parent as View
        click(at)
    }

    /** A tap on the link inside a text (the only clickable span it holds). */
    fun clickLink(text: TextView) {
        (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java).single().onClick(text)
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
    }

    /** Signs the app out as logging out does (the stored token goes): the app's preference singletons
     *  outlive a test in the same sandbox, so a sign-in would carry over into the next test. */
    fun signOut() = com.ixdenex.android.app.util.UserAuth.saveToken(null)

    /** Opens the settings screen as a user does: the Profile tab's "more" button; returns the main nav host showing it. */
    fun openSettings(main: androidx.fragment.app.FragmentActivity): androidx.navigation.fragment.NavHostFragment {
        AppLaunch.waitFor { main.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) != null }
        val host = main.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as androidx.navigation.fragment.NavHostFragment
        click(profileTab(main).findViewById(R.id.icon_more))
        assertTrue(AppLaunch.waitFor {
            host.navController.currentDestination?.id == R.id.fragment_settings && host.childFragmentManager.primaryNavigationFragment?.view != null
        })
        return host
    }

    /** Taps the Profile tab of the landing screen [main]; the profile's view once it shows the user's name. */
    fun profileTab(main: androidx.fragment.app.FragmentActivity): View {
        click(main.findViewById(R.id.nav_user_profile))
        var profile: View? = null
        assertTrue("texts: ${AppLaunch.texts(main.window.decorView)}", AppLaunch.waitFor {
            profile = fragments(main.supportFragmentManager)
                .firstOrNull { it is com.ixdenex.android.app.ui.screen.profile.UserProfileFragment && it.isVisible }?.view
            profile?.findViewById<TextView>(R.id.label_title)?.text?.isNotBlank() == true
        })
        return profile!!
    }

    private fun fragments(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** As a returning user: the token is stored before the start (UserAuth would keep an earlier Application). */
    fun signIn(key: String) {
        val auth = com.ixdenex.android.app.util.UserAuth::class.java
        auth.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        com.ixdenex.android.app.util.UserAuth.initialize(org.robolectric.RuntimeEnvironment.getApplication())
        com.ixdenex.android.app.util.UserAuth.saveToken(key)
    }
}
