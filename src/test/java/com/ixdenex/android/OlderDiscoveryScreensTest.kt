package com.ixdenex.android

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixdenex.android.api.domain.pojo.ACChallengeListType
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.app.ui.screen.snoop.SnoopEntryAdapter
import com.ixdenex.android.app.ui.screen.snoop.view.SnoopPreviewVideoVoteDialog
import org.robolectric.shadows.ShadowDialog
import com.ixdenex.android.app.ui.screen.snoop.main.SnoopMainFragment
import com.ixdenex.android.app.ui.screen.snoop.recent.SnoopMainNewEntryFragment
import com.ixdenex.android.app.ui.screen.snoop.top.SnoopMainTopEntryFragment
import com.ixdenex.android.app.ui.screen.snoop.trend.SnoopMainTrendingEntryFragment
import com.ixdenex.android.app.ui.screen.social.SharedFragmentsMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The older challenge (snoop) screens: each fragment shown in the app's shared-fragments
 * screen (nothing in the build hosts them), with the views of its layout.
 */
@RunWith(AppTestRunner::class)
class OlderDiscoveryScreensTest {

    private fun show(fragment: Fragment): View {
        AppLaunch.server
        val host = Robolectric.buildActivity(SharedFragmentsMainActivity::class.java).setup().get() as FragmentActivity
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment.requireView()
    }

    /**
     * Each challenge entry tab loads its list from the server: the new-entries tab shows the posted
     * entry first, trending and top list it among the others (top under its header row).
     */
    @Test
    fun challengeEntryTabsListThePostedEntries() {
        val (videoId, _) = VerifyEmailJobTest.postVideo("snoopentrant", "my entry")
        for ((fragment, headerRows) in listOf(SnoopMainNewEntryFragment.newInstance() to 0,
            SnoopMainTrendingEntryFragment.newInstance() to 0, SnoopMainTopEntryFragment.newInstance() to 1)) {
            val root = show(fragment)
            for (id in listOf(R.id.refresh_challenge, R.id.error_view)) assertNotNull(root.findViewById(id))
            val list = root.findViewById<RecyclerView>(R.id.challenge_entries_list)
            val name = fragment.javaClass.simpleName
            assertTrue(name, AppLaunch.waitFor { (list.adapter as SnoopEntryAdapter).items.isNotEmpty() })
            val adapter = list.adapter as SnoopEntryAdapter
            assertEquals(name, adapter.items.size + headerRows, adapter.itemCount)
            if (fragment is SnoopMainNewEntryFragment) assertEquals(videoId, adapter.items[0].id)
        }
    }

    /**
     * The challenge screen loads the current challenge: its banner in the banner feed, the new
     * tab's chance multiplier (the trending one is the default, so it is hidden), and its three
     * entry tabs, the trending one first.
     */
    @Test
    fun challengeScreenShowsTheChallengeAndItsEntryTabs() {
        val screen = SnoopMainFragment()
        val root = show(screen)
        val banners = root.findViewById<RecyclerView>(R.id.feed_banner)
        assertTrue(AppLaunch.waitFor { banners.adapter?.itemCount == 1 })
        assertEquals(3, root.findViewById<TabLayout>(R.id.navigation).tabCount)
        assertEquals(1, root.findViewById<ViewPager>(R.id.pager_snoop).currentItem)
        val newTab = root.findViewById<View>(R.id.new_tab_chance_multiplier)
        assertEquals(View.VISIBLE, newTab.visibility)
        assertEquals("x2", newTab.findViewById<TextView>(R.id.label_bonus_rate).text.toString())
        assertEquals(View.INVISIBLE, root.findViewById<View>(R.id.trend_tab_chance_multiplier).visibility)
        assertTrue(AppLaunch.waitFor { screen.childFragmentManager.fragments.any { it is SnoopMainTrendingEntryFragment && it.view != null } })
    }

    /**
     * The vote dialog (shown over the shared-fragments screen: nothing in the build opens it) loads
     * the user's kash, starts at one vote, shows its chance, and spends the kash when sent.
     */
    @Test
    fun voteDialogSpendsKashOnAVote() {
        val (videoId, _) = VerifyEmailJobTest.postVideo("snoopvoted", "vote for me")
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"snoopvoter","email":"snoopvoter@walk.example","password":"secret12"}""").getString("key")
        AuthScreens.signIn(key)
        val host = Robolectric.buildActivity(SharedFragmentsMainActivity::class.java).setup().get() as FragmentActivity
        val dialog = SnoopPreviewVideoVoteDialog().apply {
            challengeId = "1"
            challengeType = ACChallengeListType.values()[0]
            user = com.ixdenex.android.app.model.pojo.User().apply { username = "snoopvoter" }
            ixdenexInfo = ACIxdenexInfo(id = videoId)
        }
        dialog.show(host.supportFragmentManager, "vote")
        shadowOf(Looper.getMainLooper()).idle()
        val root = dialog.requireView()
        assertTrue(AppLaunch.waitFor { dialog.kashValueLabel.text.toString() == "9" })
        assertEquals(1L, dialog.voteView.currentValue)
        assertTrue(AppLaunch.waitFor { dialog.chanceValueLabel.text.toString() == "2" })
        assertEquals("Your chance to win", root.findViewById<TextView>(R.id.label_chance_subheader).text.toString())
        assertTrue(root.findViewById<View>(R.id.action_send).isEnabled)
        root.findViewById<View>(R.id.action_send).performClick()
        assertTrue(AppLaunch.waitFor { AppLaunch.api("GET", "challenge/kash/", token = key).getLong("kash") == 9L })
        assertTrue(AppLaunch.waitFor { ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog })
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppLaunch.waitFor { !dialog.isAdded })
    }
}
