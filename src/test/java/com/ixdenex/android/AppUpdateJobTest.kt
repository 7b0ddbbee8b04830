/*
 * Sets the server's latest and lowest allowed versions through ServerState, launches the app and
 * looks for the dialog fragments tagged "force" and "flexible". With a minimum of 9.0.0 the force
 * dialog is expected; with a minimum of 1.0.0 only the flexible offer, which "remind me later"
 * dismisses. The third test raises the installed versionName to 9.2.0 and calls checkForUpdate
 * directly.
 */
package com.ixdenex.android

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import com.ixdenex.android.app.util.AppInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.ServerState

/** The start asks the server for the app's versions; below the lowest allowed one the app blocks with its force-update dialog. */
@RunWith(AppTestRunner::class)
class AppUpdateJobTest {

    @Test
    fun aVersionBelowTheServersMinimumShowsTheForceUpdateDialog() {
        ServerState.setAppVersions(AppLaunch.server, latest = "9.1.0", forceUpdate = "9.0.0")

        val main = AppLaunch.fromLauncher() as FragmentActivity

        // The dialog follows the version call. The as? cast keeps the check false while the
        // fragment is missing, instead of throwing.
        assertTrue("no force-update dialog", AppLaunch.waitFor {
            (main.supportFragmentManager.findFragmentByTag("force") as? DialogFragment)?.dialog?.isShowing == true
        })
        val dialog = (main.supportFragmentManager.findFragmentByTag("force") as DialogFragment).dialog!!
        val texts = AppLaunch.texts(dialog.window!!.decorView)
        assertTrue("texts: $texts", main.getString(R.string.title_version_force_update) in texts)
    }

    @Test
    fun aNewerReleaseAboveTheMinimumIsOfferedAndCanBePutOff() {
        ServerState.setAppVersions(AppLaunch.server, latest = "9.1.0", forceUpdate = "1.0.0")

        val main = AppLaunch.fromLauncher() as FragmentActivity

        assertTrue("no update offered", AppLaunch.waitFor {
            (main.supportFragmentManager.findFragmentByTag("flexible") as? DialogFragment)?.dialog?.isShowing == true
        })
        // With the minimum at 1.0.0, the force dialog must not appear alongside the flexible one.
        assertTrue(main.supportFragmentManager.findFragmentByTag("force") == null)
        val dialog = (main.supportFragmentManager.findFragmentByTag("flexible") as DialogFragment).dialog!!
        val later = AuthScreens.views(dialog.window!!.decorView)
            .first { it is android.widget.TextView && it.text == main.getString(R.string.btn_remind_me_later) }
        AuthScreens.click(later)
        // Waits for the tap on "remind me later" to close the offer.
        assertTrue("the offer stays", AppLaunch.waitFor { !dialog.isShowing })
    }

    @Test
    fun anInstalledReleaseNewerThanTheLatestIsNotOfferedAnUpdate() {
        ServerState.setAppVersions(AppLaunch.server, latest = "9.1.0", forceUpdate = "9.0.0")
        val app = RuntimeEnvironment.getApplication()
        val installed = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        val version = installed.versionName
        // AppInfo keeps a static instance. Clearing it and calling init again makes it read the
        // changed versionName.
        val instance = AppInfo::class.java.getDeclaredField("instance").apply { isAccessible = true }
        // The version is set before init so AppInfo picks up 9.2.0.
        installed.versionName = "9.2.0"
        instance.set(null, null)
        AppInfo.init(app)
        try {
            val main = AppLaunch.fromLauncher() as MainLandingActivity

            // Stays null until the callback runs, so waitFor can tell "no answer yet" from false.
            var needsUpdate: Boolean? = null
            main.inAppUpdateChecker.checkForUpdate { needsUpdate = it }
            assertTrue(AppLaunch.waitFor { needsUpdate != null })
            assertEquals(false, needsUpdate)
        } finally {
            installed.versionName = version
            instance.set(null, null)
            AppInfo.init(app)
        }
    }
}
