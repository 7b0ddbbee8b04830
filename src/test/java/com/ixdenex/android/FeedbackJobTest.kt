/*
 * Drives the general feedback deep link end to end. DeeplinkUnpackingActivity is built with the
 * link, and the activity it starts next is replayed into a freshly built MainLandingActivity. The
 * test then searches that activity's fragment tree with dialogs(), first for the rating dialog and
 * then, after a positive rating, for an option dialog that shows the server's options.
 */
package com.ixdenex.android

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixdenex.android.app.ui.screen.feedback.FeedbackOptionDialog
import com.ixdenex.android.app.ui.screen.feedback.FeedbackRatingDialog
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import com.ixdenex.android.deeplink.DeeplinkUnpackingActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The general feedback link opens the rating dialog on the main screen; a rating is sent to the server and the
 * feedback options the server has for it show.
 */
@RunWith(AppTestRunner::class)
class FeedbackJobTest {

    @Test
    fun aRatingFromTheFeedbackLinkShowsItsFeedbackOptions() {
        // Read only for its side effect, before any activity is built.
        AppLaunch.server
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("clipapp://feedback/general"))
        val unpacking = Robolectric.buildActivity(DeeplinkUnpackingActivity::class.java, link).setup().get()
        // The unpacking activity hands off by starting another activity, so waiting until one is
        // queued keeps nextStartedActivity below from being null.
        AppLaunch.waitFor { shadowOf(unpacking).peekNextStartedActivity() != null }
        val main = Robolectric.buildActivity(MainLandingActivity::class.java, shadowOf(unpacking).nextStartedActivity)
            .setup().get() as FragmentActivity

        // Captured inside the wait lambda so the dialog found there outlives it.
        var rating: FeedbackRatingDialog? = null
        assertTrue("no rating dialog", AppLaunch.waitFor {
            rating = dialogs(main.supportFragmentManager.fragments).filterIsInstance<FeedbackRatingDialog>().firstOrNull()
            // The wait ends only once the dialog has a view, because requireView below throws
            // before then.
            rating?.view != null
        })
        rating!!.requireView().findViewById<View>(R.id.iv_positive).performClick()

        assertTrue("no feedback options", AppLaunch.waitFor {
            dialogs(main.supportFragmentManager.fragments).filterIsInstance<FeedbackOptionDialog>()
                .any { d -> d.view?.let { "Performance" in AppLaunch.texts(it) } == true }
        })
    }

    /**
     * Walks the fragment tree depth first, keeping each fragment that is a DialogFragment and then
     * searching its children, so nested dialogs are found too; no fragments gives an empty list.
     */
    private fun dialogs(fragments: List<Fragment>): List<DialogFragment> = fragments.flatMap {
        listOfNotNull(it as? DialogFragment) + dialogs(it.childFragmentManager.fragments)
    }
}
