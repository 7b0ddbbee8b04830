package com.ixdenex.android

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/** Only a post's owner may edit or delete it: a member who opens the action sheet of the owner's post in the posts
 *  tab is offered "Report post" and neither "Edit post" nor "Delete post". */
@RunWith(AppTestRunner::class)
class ChannelPostMemberActionsJobTest {

    @Test
    fun memberIsOfferedReportAndNotEditOrDelete() {
        val (main, _, _) = ChannelPostCreateJobTest.memberSeesOwnersPost("harbourpilot", "Harbour Pilots",
            "Tides, buoys and berths", "deckhand", "Spring tide warning for the weekend")
        val root = main.window.decorView
        AuthScreens.click(AuthScreens.views(root).first { it.id == R.id.icon_action_more && it.isShown })

        val report = main.getString(R.string.label_report_post)
        val texts = mutableSetOf<String>() // every label the sheet showed
        assertTrue("sheet: $texts", AppLaunch.waitFor {
            val sheet = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return@waitFor false
            texts += AppLaunch.texts(sheet.window!!.decorView)
            // a sheet's row shows only the items in view: the rest come in as it scrolls
            AuthScreens.views(sheet.window!!.decorView).filterIsInstance<androidx.recyclerview.widget.RecyclerView>()
                .forEach { it.scrollBy(it.width, 0) }
            texts += AppLaunch.texts(sheet.window!!.decorView)
            report in texts
        })
        assertTrue("sheet: $texts", main.getString(R.string.label_edit_post) !in texts && main.getString(R.string.label_delete_post) !in texts)
    }
}
