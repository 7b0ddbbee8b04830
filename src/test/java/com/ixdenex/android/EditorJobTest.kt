package com.ixdenex.android

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The create button on the tab bar starts the editor flow only behind the editor licence gate: on a fresh install the
 * app's start copies the licence the app ships and the editor SDK refuses it, so the tap shows "Update required" and
 * opens nothing.
 */
@RunWith(AppTestRunner::class)
class EditorJobTest {

    @Test
    fun createButtonIsRefusedOnAFreshInstall() {
        val context = RuntimeEnvironment.getApplication()
        val shown = AppLaunch.fromLauncher() as FragmentActivity
        while (shadowOf(shown).nextStartedActivity != null) Unit // the starts that led here
        shown.findViewById<android.view.View>(R.id.action_cta).performClick()

        val title = context.getString(R.string.title_update_required)
        assertTrue("no licence dialog", AppLaunch.waitFor {
            dialogs(shown.supportFragmentManager.fragments).any { d ->
                d.dialog?.window?.decorView?.let { AppLaunch.texts(it).contains(title) } == true
            }
        })
        assertNull(shadowOf(shown).nextStartedActivity)
    }

    private fun dialogs(fragments: List<Fragment>): List<DialogFragment> = fragments.flatMap {
        listOfNotNull(it as? DialogFragment) + dialogs(it.childFragmentManager.fragments)
    }
}
