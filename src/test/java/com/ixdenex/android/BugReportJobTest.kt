/*
 * Registers and signs in a user, opens Settings from the Profile tab and taps "report a bug". It
 * waits for the server-supplied options, picks one and fills the feedback dialog. It then reads
 * what ServerState recorded under "feedback_bug" and checks that the description and the option
 * code arrived, and that the screen closes.
 */
package com.ixdenex.android

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.AuthScreens.click
import com.ixdenex.android.app.ui.common.dialog.CommonFeedbackDialog
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import stubserver.ServerState

/** Settings -> report a bug -> pick what went wrong -> describe it -> submit: the server receives the report. */
@RunWith(AppTestRunner::class)
class BugReportJobTest {

    @Test
    fun aSubmittedBugReportReachesTheServer() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"bugfinder","email":"bug@finder.example","password":"secret12"}""").getString("key")
        AuthScreens.signIn(key)

        val main = AppLaunch.fromLauncher() as FragmentActivity
        val host = AuthScreens.openSettings(main)
        click(host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(R.id.setting_item_report_a_bug))

        // the options come from the server (community/feedback_v2/bug/)
        var bugReport: Fragment? = null
        // The navigation target changes after the click, so the primary fragment is re-read on
        // each poll. The list counts only once rows are laid out.
        assertTrue("no bug report options", AppLaunch.waitFor {
            bugReport = host.childFragmentManager.primaryNavigationFragment
            (bugReport?.view?.findViewById<RecyclerView>(R.id.options_list)?.childCount ?: 0) > 0
        })
        val options = bugReport!!.requireView().findViewById<RecyclerView>(R.id.options_list)
        assertTrue("texts: ${AppLaunch.texts(options)}", "Audio out of sync" in AppLaunch.texts(options))
        // Climbs from the matching text to the ancestor whose parent is the list, so the whole row
        // is clicked rather than the inner text.
        click(AuthScreens.views(options).first { it is android.widget.TextView && it.text == "Audio out of sync" }
            .let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.parent === options } })

        // The feedback dialog is a child fragment of the bug-report screen; waits until its view
        // exists.
        assertTrue(AppLaunch.waitFor { bugReport!!.childFragmentManager.fragments.any { it is CommonFeedbackDialog && it.view != null } })
        val dialog = bugReport!!.childFragmentManager.fragments.first { it is CommonFeedbackDialog }.requireView()
        // no description, or only blanks: nothing to submit
        val submit = dialog.findViewById<android.view.View>(R.id.btn_action)
        assertFalse(submit.isEnabled)
        dialog.findViewById<EditText>(R.id.et_feedback).setText("   ")
        // Blank spaces alone still leave submit disabled.
        assertFalse(submit.isEnabled)
        dialog.findViewById<EditText>(R.id.et_feedback).setText("The sound lags behind the video")
        click(dialog.findViewById(R.id.btn_action))

        // Submission completes asynchronously, so the recorded requests are polled. single() below
        // then fails on a duplicate submit.
        assertTrue("nothing received", AppLaunch.waitFor { ServerState.received(AppLaunch.server, "feedback_bug").isNotEmpty() })
        val report = ServerState.received(AppLaunch.server, "feedback_bug").single()
        assertTrue("report: $report", report.toString().contains("The sound lags behind the video"))
        // "bug_audio" is expected as the code sent for the "Audio out of sync" option.
        assertTrue("report: $report", report.toString().contains("bug_audio"))
        // the screen closes once the server has it
        assertTrue(AppLaunch.waitFor { host.childFragmentManager.primaryNavigationFragment !== bugReport })
    }
}
