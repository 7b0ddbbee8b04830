/*
 * Hosts the main navigation graph and starts it at a destination chosen by the numeric request_id
 * in the launching intent. onCreate runs in a fixed order: it colours the status bar, sets the
 * content view so the nav host exists, and inflates the graph. It then registers a listener that
 * toggles fullscreen per destination, sets the graph and wires the upload banner. The banner's
 * callbacks either open a feed deep link through getNavController or pass a value to the share
 * launcher. onVisibilityChanged sets whether the banner's top inset margin applies.
 */
package com.ixdenex.android.app.ui.screen.social

import android.os.Bundle
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.mvp.BaseView
import app.ui.binding.ScreenFragmentHolderBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.ui.common.widgets.applySystemWindowInsetsMargin
import com.ixdenex.android.app.ui.common.widgets.share.ShareLauncher
import com.ixdenex.android.app.ui.screen.navigation.NavigationHost
import com.ixdenex.android.app.ui.screen.navigation.OnVisibilityChangedListener
import com.ixdenex.android.domain.entity.social.feed.FeedType
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import dagger.Lazy

@AndroidEntryPoint(androidx.appcompat.app.AppCompatActivity::class)
class SharedFragmentsMainActivity : Hilt_SharedFragmentsMainActivity(), NavigationHost, BaseView, OnVisibilityChangedListener {
    /**
     * NONE skips locking, which holds here because the binding is first read on the main thread,
     * at setContentView in onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ScreenFragmentHolderBinding.inflate(layoutInflater)
    }

    /**
     * Wrapped in Lazy so the ShareLauncher is only obtained when the banner first triggers a
     * share.
     */
    @Inject
    lateinit var shareHelper: Lazy<ShareLauncher>

    private fun observeUploadNotification() {
        binding.uploadNotificationBanner.applySystemWindowInsetsMargin(
            applyTop = true
        )
        binding.uploadNotificationBanner.onReadyToShare = {
            shareHelper.get().share(it)
        }
        // Opens the feed as a deep link. The id goes in both ixdenex_id and content.
        binding.uploadNotificationBanner.onViewVideo = { ixdenexId ->
            val bundle = bundleOf(
                "ixdenex_id" to ixdenexId,
                "feed_type" to FeedType.DEEPLINK.ordinal,
                "content" to ixdenexId,
                "source" to "deeplink"
            )
            try {
                // Any exception thrown by navigate is logged with Timber, and the tap is otherwise
                // ignored.
                getNavController().navigate(R.id.action_global_feed, bundle)
            } catch (e: Throwable) {
                timber.log.Timber.e(e)
            }
        }
    }

    private var requestId: Int? = null

    private fun setFullscreen(isFullscreen: Boolean) {
        if (isFullscreen) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /**
     * Looks the host fragment up on every call, so it works only after setContentView has added
     * nav_host_fragment. The unchecked cast throws if no NavHostFragment is found there.
     */
    override fun getNavController(): NavController {
            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            return navHostFragment.navController
        }

    override fun onVisibilityChanged(isVisible: Boolean) {
        binding.uploadNotificationBanner.applySystemWindowInsetsMargin(
            applyTop = isVisible
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // let the window draw the status bar background in the color set below
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.run {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = this@SharedFragmentsMainActivity.getContextColor(R.color.status_bar_color)
        }
        setContentView(binding.root)

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val inflater = navHostFragment.navController.navInflater
        val graph = inflater.inflate(R.navigation.nav_main)

        // request id passed by the caller -> start destination of the graph
        val requestMaps = mapOf(
            205 to R.id.nav_feed,
            400 to R.id.nav_song_detail,
            500 to R.id.nav_clip_detail,
            601 to R.id.nav_image_carousel_view,
            1000 to R.id.nav_verify_email,
            700 to R.id.nav_hashtag,
            701 to R.id.nav_fav_hashtag,
            800 to R.id.nav_channel,
            801 to R.id.nav_create_channel,
        )
        // Bundle.getInt returns 0 for a missing key, so -1 is used only when the intent or its
        // extras are null. Neither 0 nor -1 is a key in requestMaps.
        requestId = intent?.extras?.getInt("request_id") ?: -1

        getNavController().addOnDestinationChangedListener { _, _, arguments ->
            val toggleStatusBar = arguments?.containsKey("hideStatusBar") == true && arguments.getBoolean("hideStatusBar")
            // A destination with hideStatusBar = true gives setFullscreen(false), which adds
            // FLAG_FULLSCREEN and hides the status bar; any other destination clears the flag.
            setFullscreen(!toggleStatusBar)
        }

        // Example: request_id 400 starts at nav_song_detail. An unmapped id returns here, which
        // leaves the graph unset and the banner callbacks unwired.
        val requestDestination = requestMaps[requestId] ?: return
        graph.setStartDestination(requestDestination)
        // The launching extras become the start destination's arguments, so keys such as
        // request_id reach it.
        navHostFragment.navController.setGraph(graph, intent?.extras)

        observeUploadNotification()
    }
}
