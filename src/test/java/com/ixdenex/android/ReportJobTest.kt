package com.ixdenex.android

import android.widget.EditText
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Reporting a feed video from its "more" sheet (reason, then the user's words) sends the report to the server. */
@RunWith(AppTestRunner::class)
// the feed's video players: the live-stream one loads a native library when made; instrumented, its native calls do nothing
@Config(instrumentedPackages = ["com.amazonaws.ivs.player"])
class ReportJobTest {

    @After
    fun signOut() = AuthScreens.signOut()

    @Test
    fun reportFromTheMoreSheetReachesTheServer() {
        val videoId = VerifyEmailJobTest.postVideo("pierwalker", "sunset at the pier").first
        VerifyEmailJobTest.signInVerified("mayaverde")

        val main = AppLaunch.fromLauncher()
        VerifyEmailJobTest.tapShareSheetOption(main, main.getString(R.string.label_report_item_ixdenex))
        val report = reportWith(main.getString(R.string.label_report_spam), "selling followers")
        assertEquals("report_ixdenex", report.getString("kind"))
        assertEquals(videoId, report.getString("target"))
        assertTrue(report.toString(), report.getJSONObject("body").toString().contains("selling followers"))
    }

    companion object {
        /** In the report sheet: the reason, then the user's words, then send; the report the server stored. */
        fun reportWith(reason: String, words: String): JSONObject {
            VerifyEmailJobTest.tapInDialog(reason)
            var input: EditText? = null
            assertTrue("no report text field", AppLaunch.waitFor {
                input = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(R.id.et_feedback)
                input != null
            })
            input!!.setText(words)
            AuthScreens.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_action))

            val base = AppLaunch.server.baseUrl().removeSuffix("v1/")
            var reports = JSONArray()
            assertTrue(AppLaunch.waitFor {
                reports = JSONArray(VerifyEmailJobTest.get(base + "stub/reports"))
                reports.length() > 0
            })
            return reports.getJSONObject(0)
        }
    }
}
