/*
 * Signs a new user in, then hosts the carousel fragment as the sole, start destination of a
 * navigation graph in the shared-fragments activity, handing it a bundle of two clips, a source, a
 * view mode and a title. The test polls until the pager holds both clips and the title and first
 * clip's title are shown. It then taps favourite and polls the server until the signed-in user's
 * favourites list clip c001.
 */
package com.ixdenex.android

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import androidx.viewpager2.widget.ViewPager2
import com.ixdenex.android.app.ui.screen.discovery.image_carousel.CarouselNavigationSource
import com.ixdenex.android.app.ui.screen.discovery.image_carousel.ImageCarouselViewFragment
import com.ixdenex.android.app.ui.screen.social.SharedFragmentsMainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The older (MVP) clip carousel (ImageCarouselViewFragment, a Hilt screen: runs in the
 * full build only), hosted as the start destination of a graph in the app's shared-fragments
 * screen (it navigates back through its NavController), with the clip list its arguments carry.
 */
@RunWith(AppTestRunner::class)
class OlderCarouselScreenTest {

    @Test
    fun carouselShowsItsClipsAndFavouritesTheShownOne() {
        val key = AppLaunch.api("POST", "user/register/",
            """{"username":"wavewatcher","email":"wave@watch.example","password":"secret12"}""").getString("key")
        AuthScreens.signIn(key)
        val base = AppLaunch.server.baseUrl().removeSuffix("v1/")
        // two of the server's stock clips, as the clip lists hand them on
        val arguments = Bundle().apply {
            putString("clip_list",
                """[{"id":"c001","title":"Ocean waves","type":"IMAGE","privacy":3,"thumbnailUrl":"${base}media/seed/clips/c001.jpg"},""" +
                    """{"id":"c002","title":"Forest walk","type":"IMAGE","privacy":3,"thumbnailUrl":"${base}media/seed/clips/c002.jpg"}]""")
            putSerializable("source", CarouselNavigationSource.DISCOVER_TAB_CLIPS)
            putSerializable("carouselview_view_mode", ImageCarouselViewFragment.CarouselViewMode.PREVIEW)
            putString("clip_list_title", "Stock clips")
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), SharedFragmentsMainActivity::class.java)
        val host = Robolectric.buildActivity(SharedFragmentsMainActivity::class.java, intent).setup().get()
        // Stretches the nav host to full height before the graph is set, so the carousel is laid
        // out with room for its pager.
        host.findViewById<View>(R.id.nav_host_fragment).layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val nav = host.getNavController()
        // The bundle passed here becomes the start destination's arguments, which is how the
        // carousel receives its clip list.
        nav.setGraph(nav.createGraph(startDestination = "carousel") { fragment<ImageCarouselViewFragment>("carousel") }, arguments)
        var screen: View? = null
        assertTrue(AppLaunch.waitFor {
            val navHost = host.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            // The safe cast yields null until the fragment is attached as the primary navigation
            // fragment, so polling keeps retrying.
            screen = (navHost.childFragmentManager.primaryNavigationFragment as? ImageCarouselViewFragment)?.view
            // Two pages, one for each clip in the bundle.
            screen?.findViewById<ViewPager2>(R.id.view_pager)?.adapter?.itemCount == 2
        })
        assertTrue("texts: ${AppLaunch.texts(screen!!)}",
            AppLaunch.waitFor { AppLaunch.texts(screen!!).containsAll(listOf("Stock clips", "Ocean waves")) })

        // the favourite button favourites the clip shown
        screen!!.findViewById<View>(R.id.icon_favourite).performClick()
        // Polls because the favourite request is asynchronous; the quoted id matches only an exact
        // "c001" string value.
        assertTrue(AppLaunch.waitFor {
            AppLaunch.api("GET", "clips/user/favorites/", token = key).getJSONArray("results").toString().contains("\"c001\"")
        })
    }
}
