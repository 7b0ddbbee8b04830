/*
 * Each test registers a new user, signs the app in, launches it, opens settings through
 * openSettings and drives one entry, then checks the effect in the app, on the server or among
 * started activities. openSettings first seeds a push token, because the settings screen waits for
 * one, and stores the new key in token for later server checks. Helpers search view trees for a
 * WebView or for Compose semantics nodes, and press a dialog's positive button.
 */
package com.ixdenex.android

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The pages the settings screen (action_global_settings) opens for a signed-in user. */
@RunWith(AppTestRunner::class)
class SettingsPagesJobTest {

    @Test
    fun clearCacheEmptiesTheCacheAndShowsZero() {
        val cached = File(RuntimeEnvironment.getApplication().cacheDir, "feed/clip.mp4")
        cached.parentFile!!.mkdirs()
        // 2 * 1024 * 1024 bytes is exactly 2 MiB, which the settings label is expected to show as
        // "2 MB".
        cached.writeBytes(ByteArray(2 * 1024 * 1024))
        val (_, settings) = openSettings("annacache")
        val size = settings.findViewById<TextView>(R.id.label_cache_size)
        // The size is computed after the screen opens, so the test polls instead of reading the
        // label once.
        assertTrue("size: ${size.text}", AppLaunch.waitFor { size.text.toString() == "2 MB" })

        settings.findViewById<View>(R.id.setting_item_clear_cache).performClick()
        AppLaunch.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        positiveButton(ShadowDialog.getLatestDialog()).performClick()

        // Both the label and the file itself are checked, so a label that is only reset without
        // deleting the file still fails.
        assertTrue("size: ${size.text}", AppLaunch.waitFor { size.text.toString() == "0 B" })
        assertFalse(cached.exists())
    }

    @Test
    fun faqOpensTheAppsWebView() {
        val (host, settings) = openSettings("bobfaq")
        settings.findViewById<View>(R.id.setting_item_faq).performClick()

        assertTrue(AppLaunch.waitFor { host.navController.currentDestination?.id == R.id.fragment_web_view })
        val page = shownFragment(host).requireView()
        // The waitFor result is discarded, so if no WebView ever appears the following !! throws
        // rather than failing an assertion.
        val web = AppLaunch.waitFor { findWebView(page) != null }.let { findWebView(page)!! }
        assertTrue(AppLaunch.waitFor { shadowOf(web).lastLoadedUrl != null })
        assertEquals("https://support.videoapp.example/hc/en-us/sections/faq", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun intentLinkOnAWebPageOpensTheAppItNames() {
        val (host, settings) = openSettings("evaintent")
        settings.findViewById<View>(R.id.setting_item_faq).performClick()
        assertTrue(AppLaunch.waitFor { host.navController.currentDestination?.id == R.id.fragment_web_view })
        val page = shownFragment(host).requireView()
        val web = AppLaunch.waitFor { findWebView(page) != null }.let { findWebView(page)!! }
        // a maps app on the device handles the place the link names
        val place = Intent(Intent.ACTION_VIEW, Uri.parse("https://maps.example/place/harbor")).setPackage("com.example.maps")
        // Registering this resolve info makes the package-bound intent resolvable, so the app can
        // start it instead of treating the link as unhandled.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(place, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.maps"; name = "com.example.maps.PlaceActivity" }
        })

        // Clearing earlier starts means the later peek sees only an activity started because of
        // the intent link.
        shadowOf(host.requireActivity()).clearNextStartedActivities()
        // A true return means the client consumed the URL itself rather than letting the WebView
        // load it.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web,
            "intent://maps.example/place/harbor#Intent;scheme=https;package=com.example.maps;end"))
        assertTrue(AppLaunch.waitFor { shadowOf(host.requireActivity()).peekNextStartedActivity() != null })
        val started = shadowOf(host.requireActivity()).nextStartedActivity
        assertEquals("https://maps.example/place/harbor", started.dataString)
        assertEquals("com.example.maps", started.`package`)
    }

    @Test
    fun likedVideosPrivacyIsSavedOnTheServer() {
        val (host, settings) = openSettings("carlalikes")
        settings.findViewById<View>(R.id.setting_item_user_liked_lomotifs).performClick()
        AppLaunch.waitFor { host.navController.currentDestination?.id == R.id.fragment_user_liked_lomotifs }
        val page = { shownFragment(host).view }
        // The click helper returns false until the Compose page has composed the option, so
        // waitFor keeps retrying.
        assertTrue(AppLaunch.waitFor { page()?.let { click(it, "Everyone") } == true })
        AppLaunch.waitFor(500) { false } // lets the choice recompose before Save
        assertTrue(AppLaunch.waitFor { page()?.let { click(it, "Save") } == true })

        // The server applies the save asynchronously, so the profile is polled until its
        // liked_tab_privacy field reads 3.
        assertTrue(AppLaunch.waitFor {
            AppLaunch.api("GET", "user/profile/", token = token).getInt("liked_tab_privacy") == 3
        })
    }

    @Test
    fun licencesListShowsALibraryAndItsLicence() {
        val (host, settings) = openSettings("danoss")
        settings.findViewById<View>(R.id.setting_item_osl).performClick()

        // Read straight after the click with no waiting, so this relies on the click starting the
        // activity synchronously.
        val started = shadowOf(host.requireActivity()).nextStartedActivity
        assertEquals(OssLicensesMenuActivity::class.java.name, started.component!!.className)
        val licences = Robolectric.buildActivity(OssLicensesMenuActivity::class.java, started).setup().get()
        // The licences activity's list is taken as the first child of its content view; a layout
        // change there breaks the cast.
        val list = licences.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        val names = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        assertTrue("entries: $names", "Retrofit" in names)

        // performItemClick takes a null view here; only the position, found from the adapter's
        // item strings, selects Retrofit.
        list.performItemClick(null, names.indexOf("Retrofit"), 0)
        val shown = ShadowDialog.getLatestDialog()
        assertTrue(shown.isShowing)
        assertEquals("Apache License, Version 2.0\nhttps://www.apache.org/licenses/LICENSE-2.0.txt",
            shown.findViewById<TextView>(android.R.id.message).text.toString())
    }

    /**
     * Set only by openSettings; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var token: String

    /** A signed-in start, then the settings screen as the Profile tab's "more" button opens it. */
    private fun openSettings(username: String): Pair<NavHostFragment, View> {
        pushTokenKnown()
        token = AppLaunch.api("POST", "user/register/",
            """{"username":"$username","email":"$username@mail.example","password":"secret12"}""").getString("key")
        AuthScreens.signIn(token)

        val shown = AppLaunch.fromLauncher() as FragmentActivity
        val host = AuthScreens.openSettings(shown)
        // The navigation host can report a primary fragment before its view exists, so the view is
        // awaited before requireView.
        AppLaunch.waitFor { shownFragment(host).view != null }
        return host to shownFragment(host).requireView()
    }

    /**
     * The settings screen waits for the device's push token (its support info carries it); a device that has
     * registered keeps it in Firebase Messaging's store, which is read without a call to Google.
     */
    private fun pushTokenKnown() {
        val app = RuntimeEnvironment.getApplication()
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionCode.toString()
        // Store is reached by class name and made accessible, so this breaks if Firebase Messaging
        // renames it or changes saveToken's four String parameters.
        val store = Class.forName("com.google.firebase.messaging.Store")
        val made = store.getDeclaredConstructor(android.content.Context::class.java).apply { isAccessible = true }.newInstance(app)
        store.getDeclaredMethod("saveToken", String::class.java, String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }
            .invoke(made, "", app.getString(R.string.gcm_defaultSenderId), "push-token-of-this-device", version)
    }

    private fun shownFragment(host: NavHostFragment): Fragment = host.childFragmentManager.primaryNavigationFragment!!

    /**
     * Depth-first search that returns the first WebView found, or null when the subtree has none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    /** Clicks the composed node (merged with its texts) that shows [text]; false when none is composed yet. */
    private fun click(view: View, text: String): Boolean {
        // Semantics are merged, so a clickable row's text from its children counts as the row's
        // own text.
        val node = composedNodes(view).firstOrNull { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
        } ?: return false
        // Returns false when the node's click action has no lambda or the lambda reports the click
        // unhandled.
        return node.config[SemanticsActions.OnClick].action?.invoke() == true
    }

    /**
     * The ViewRootForTest check comes first because the Compose root view is itself a ViewGroup
     * and would otherwise be searched only for child views.
     */
    private fun composedNodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        is ViewGroup -> (0 until view.childCount).flatMap { composedNodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun positiveButton(dialog: android.app.Dialog): View = when (dialog) {
        is androidx.appcompat.app.AlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        is AlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        else -> error("dialog $dialog")
    }
}
