/*
 * Runs the main landing screen: a five-tab bottom bar over a view pager, plus a landing overlay
 * with a looping, muted background video. Tab positions and pager pages are offset by one, because
 * tab 2 is an editor button with no page of its own: tabs 0 to 2 map to the same page index and
 * tabs 3 and 4 map to pages 2 and 3. createPresenter builds the BackstackNavigator and the
 * presenter. initializeViews then wires the tab listener to that navigator, so it needs
 * createPresenter to have run first. The navigator reports tab changes and shown or hidden
 * fragments back here, which retint the icons, move the pager and restyle the nav bar and the
 * fullscreen flag.
 */
package com.ixdenex.android.app.ui.screen.main

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.media.AudioManager
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.ixdenex.android.R
import com.ixdenex.android.app.data.analytics.Analytics
import logging.Logger
import com.ixdenex.android.app.ui.base.component.activity.BaseIxdenexActivity
import com.ixdenex.android.app.ui.base.component.fragment.FullscreenAware
import com.ixdenex.android.app.ui.base.component.fragment.NavBarAware
import com.ixdenex.android.app.ui.base.component.fragment.NavBarColorAware
import app.ui.annotation.ScreenLayout as ResourceLayout
import com.ixdenex.android.app.ui.common.util.bindView
import com.ixdenex.android.app.ui.common.widgets.LMAnimatedRippleContainer
import com.ixdenex.android.view.widget.LMVideoView
import com.ixdenex.android.app.ui.common.widgets.LMViewPager
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.isVisible
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivity
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.app.util.DisplayUtils
import com.ixdenex.android.app.util.ScreenUtils
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.app.ui.common.util.refreshUserCreativeCloud
import com.ixdenex.android.dvpc.core.MvpCore
import com.ixdenex.android.platform.core.navigation.backstack.BackstackRouter
import com.ixdenex.android.platform.data.landing.domain.usecase.LandingUseCase
import com.ixdenex.android.platform.data.landing.source.LandingDataSource
import com.ixdenex.android.platform.data.landing.source.LandingPreferences
import com.ixdenex.android.platform.data.landing.source.LandingSettings
import com.ixdenex.android.platform.data.navigation.router.LandingRouter
import com.ixdenex.android.platform.ui.pager.backstack.BackstackNavigator
import com.ixdenex.android.platform.ui.pager.backstack.FragmentPagerSource
import com.ixdenex.android.platform.ui.pager.transformer.LandingPageTransformer
import kotlin.math.abs

/**
 * Acts both as the LandingView the presenter drives and as the host of the tabs, the pager and the
 * panel fragment container used by the navigator.
 */
@ResourceLayout(resourceLayout = R.layout.screen_main_landing)
@SuppressLint("Registered")
open class MainLandingActivity : BaseIxdenexActivity<LandingPresenter, LandingView>(), LandingView {

    /**
     * Assigned in createPresenter and reused when the editor tab opens the clip picker.
     */
    private lateinit var landingPresenter: LandingPresenter

    /**
     * Assigned in createPresenter; initializeViews and getBackstackNavigator read it, so touching
     * either earlier throws on the uninitialized lateinit.
     */
    private lateinit var backstackNavigator: BackstackNavigator

    /**
     * The notification tab shows an inflated custom view, so its tint is applied to this image
     * directly in onTabChanged rather than only through the tab's own icon.
     */
    private lateinit var notificationTabIcon: ImageView

    /**
     * Stays null until initializeViews; the fragment source and getCurrentFragment then count zero
     * pages and return no fragment.
     */
    private var pagerAdapter: LandingPagerAdapter? = null

    private val landingScreen by bindView<View>(R.id.landing_screen)

    private val vidBackground by bindView<LMVideoView>(R.id.video_background)

    private val labelStartNow by bindView<TextView>(R.id.start_now)

    private val tabLayout by bindView<TabLayout>(R.id.navigation)

    private val tabPager by bindView<LMViewPager>(R.id.pager)

    private val navbarDivider by bindView<View>(R.id.nav_bar_divider)

    private lateinit var homeTab: TabLayout.Tab
    private lateinit var discoveryTab: TabLayout.Tab
    private lateinit var editorCTA: TabLayout.Tab
    private lateinit var notificationTab: TabLayout.Tab
    private lateinit var profileTab: TabLayout.Tab

    /**
     * Tabs are added in a fixed order: home 0, discovery 1, editor 2, notification 3, profile 4.
     * The index checks in the listeners depend on these positions. Every icon starts with the
     * unselected tint.
     */
    private fun setupTabs(){
        // Tabs
        homeTab = tabLayout.newTab()
        homeTab.setIcon(R.drawable.nav_bar_home)
        homeTab.icon?.setColorFilter(ResourcesCompat.getColor(resources, R.color.ixdenex_tab_unselected, null), PorterDuff.Mode.SRC_IN)
        discoveryTab = tabLayout.newTab()
        discoveryTab.setIcon(R.drawable.nav_search)
        discoveryTab.icon?.setColorFilter(ResourcesCompat.getColor(resources, R.color.ixdenex_tab_unselected, null), PorterDuff.Mode.SRC_IN)
        editorCTA = tabLayout.newTab()
        editorCTA.setIcon(R.drawable.icon_plus)
        // The editor tab gets a 50dp plus icon centred in a full-size RelativeLayout, so it
        // renders as a button instead of a standard tab icon.
        val editorView = ImageView(this)
        val lp = RelativeLayout.LayoutParams(
            DisplayUtils.dpToPx(50f, this).toInt(),
            DisplayUtils.dpToPx(50f, this).toInt()
        )
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        editorView.layoutParams = lp
        editorView.setImageResource(R.drawable.icon_plus)
        val customView = RelativeLayout(this)
        customView.layoutParams = TableLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        customView.addView(editorView)
        editorCTA.customView = customView
        notificationTab = tabLayout.newTab()
        notificationTab.setIcon(R.drawable.nav_noti)
        notificationTab.icon?.setColorFilter(ResourcesCompat.getColor(resources, R.color.ixdenex_tab_unselected, null), PorterDuff.Mode.SRC_IN)
        // Inflated against tabLayout with attachToRoot false, so layout params resolve without
        // adding the view to the layout.
        val notifView = LayoutInflater.from(this).inflate(R.layout.layout_noti_cont, tabLayout, false)
        notificationTabIcon = notifView.findViewById(R.id.icon_action_notif)
        val badgeCount = notifView.findViewById<TextView>(R.id.badge_notif_count)
        val badgeBg = notifView.findViewById<LMAnimatedRippleContainer>(R.id.badge_bg)
        notificationTabIcon.setColorFilter(ResourcesCompat.getColor(resources, R.color.ixdenex_tab_unselected, null), PorterDuff.Mode.SRC_IN)
        notificationTab.customView = notifView
        profileTab = tabLayout.newTab()
        profileTab.setIcon(R.drawable.nav_profile)
        profileTab.icon?.setColorFilter(ResourcesCompat.getColor(resources, R.color.ixdenex_tab_unselected, null), PorterDuff.Mode.SRC_IN)
        tabLayout.addTab(homeTab)
        tabLayout.addTab(discoveryTab)
        tabLayout.addTab(editorCTA)
        tabLayout.addTab(notificationTab)
        tabLayout.addTab(profileTab)
    }

    /**
     * The second value becomes the pager's bottom padding: the nav bar height keeps content above
     * an opaque bar, and 0 lets content run beneath it.
     */
    private fun setNavBarStyle(bgColor: Int, topPadding: Int) {
        tabLayout.setBackgroundColor(bgColor)
        tabPager.setPadding(0, 0, 0, topPadding)
    }

    /**
     * The divider always follows the tab bar, so the two are never shown or hidden separately.
     */
    private fun setNavBarVisibility(visibility: Int) {
        tabLayout.visibility = visibility
        navbarDivider.visibility = visibility
    }

    override fun setBackgroundVideo(videoUrl: String?) {
        val videoUri = Uri.parse(videoUrl)
        vidBackground.setVideoURI(videoUri)
        vidBackground.setOnPreparedListener {
            val vWidth = it.videoWidth.toFloat()
            val vHeight = it.videoHeight.toFloat()
            val (sWidth, sHeight) = ScreenUtils.getScreenDimension(this)

            // Picks the axis where screen and video differ most in absolute pixels and takes the
            // larger-to-smaller ratio on it, so s is at least 1. For example, a 1080x1920 screen
            // and a 720x1280 video differ by 360 in width and 640 in height, so the height branch
            // gives 1920/1280 = 1.5.
            val s = if (abs(sWidth - vWidth) > abs(sHeight - vHeight)) {
                val h = if (sWidth > vWidth) sWidth else vWidth
                val l = if (sWidth > vWidth) vWidth else sWidth
                h / l
            } else {
                val h = if (sHeight > vHeight) sHeight else vHeight
                val l = if (sHeight > vHeight) vHeight else sHeight
                h / l
            }

            // With s = 1.5 the view is scaled by 3.75 on both axes, keeping the aspect ratio while
            // overfilling the screen.
            vidBackground.scaleX = 2.5f * s
            vidBackground.scaleY = 2.5f * s
            // The video plays silent and looping, starting 100 ms in.
            it.setVolume(0f, 0f)
            it.isLooping = true
            it.seekTo(100)
        }
        vidBackground.start()
    }

    override fun createPresenter(): LandingPresenter {
        val fragmentSource = object : FragmentPagerSource {
            // One more than the pager's page count, so the editor tab's index is counted and
            // navigator indices match tab positions.
            override fun count(): Int {
                return 1 + (pagerAdapter?.count ?: 0)
            }

            override fun currentIndex(): Int {
                return tabPager.currentItem
            }

            override fun containerId(): Int {
                return R.id.panel_fragment
            }

            override fun getFragment(position: Int): Fragment? {
                // Indices past the editor slot are shifted down by one page; for example, position
                // 3 (notifications) returns pager page 2.
                if (position > 2) {
                    return pagerAdapter?.getFragment(position - 1)
                }
                return pagerAdapter?.getFragment(position)
            }
        }
        backstackNavigator = BackstackNavigator(this, fragmentSource)
        backstackNavigator.setListener(object : BackstackNavigator.BackstackListener {
            override fun onFragmentShown(fragment: Fragment) {
                updateForFragment(fragment)
            }

            override fun onTabChanged(oldIndex: Int, newIndex: Int) {
                // The editor tab sets the indicator to 0dp elsewhere, so any other tab restores it
                // to 2dp.
                if (newIndex != 2) {
                    tabLayout.setSelectedTabIndicatorHeight(DisplayUtils.dpToPx(2f, this@MainLandingActivity).toInt())
                }
                if (newIndex > 2) {
                    tabPager.currentItem = newIndex - 1
                } else {
                    tabPager.currentItem = newIndex
                }
                // Calls select() only when the tab is not already selected, so a change started by
                // a tap does not fire the tab listener a second time.
                tabLayout.getTabAt(oldIndex)?.icon?.setColorFilter(ResourcesCompat.getColor(resources, R.color.ixdenex_tab_unselected, null), PorterDuff.Mode.SRC_IN)
                tabLayout.getTabAt(newIndex)?.apply {
                    if(!isSelected) {
                        select()
                    }
                }?.icon?.setColorFilter(ResourcesCompat.getColor(resources, R.color.ixdenex_tab_selected, null), PorterDuff.Mode.SRC_IN)
                // The notification tab's custom view needs its own tint in both directions, for
                // index 3 specifically.
                if (oldIndex == 3) {
                    notificationTabIcon.setColorFilter(ResourcesCompat.getColor(resources, R.color.ixdenex_tab_unselected, null), PorterDuff.Mode.SRC_IN)
                }
                if (newIndex == 3) {
                    notificationTabIcon.setColorFilter(ResourcesCompat.getColor(resources, R.color.ixdenex_tab_selected, null), PorterDuff.Mode.SRC_IN)
                }
            }

            override fun onFragmentHidden(fragment: Fragment) {
                updateForFragment(fragment)
            }

            override fun onFragmentAttached(fragment: Fragment) {}
        })

        // Setup presenter
        val appPrefs = AppPreferences.getInstance()
        val usecase = LandingUseCase()
        val router = LandingRouter(this)
        val dataSource = LandingDataSource()
        val prefs = LandingPreferences(appPrefs)
        val settings = LandingSettings(appPrefs)
        // Returns the navigator built above, so this must stay after its construction.
        val nav = getBackstackNavigator()
        landingPresenter = LandingPresenter(
            usecase = usecase,
            router = router,
            dataSource = dataSource,
            dataPreferences = prefs,
            settings = settings,
            backstack = nav
        )
        return landingPresenter
    }
    /**
     * Initializes views.
     */
    @SuppressLint("RestrictedApi")
    fun initializeViews(): LandingView {
        Logger.log(this, "MainLandingActivity.initializeViews")
        // Passes AUDIOFOCUS_NONE, matching the muted playback configured in setBackgroundVideo.
        vidBackground.setAudioFocusGain(AudioManager.AUDIOFOCUS_NONE)
        setupTabs()
        // Starts transparent; updateForFragment later applies the accent colour when a fragment
        // asks for an opaque bar.
        tabLayout.setBackgroundColor(Color.TRANSPARENT)
        tabLayout.addOnTabSelectedListener(object :
            BackstackTabListener(backstackNavigator) {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The super call lets BackstackTabListener forward the selection to the navigator
                // before the landing overlay is handled here.
                super.onTabSelected(tab)
                when {
                    // Only selecting home while the landing overlay is up dismisses it, reveals
                    // the pager and restores the indicator.
                    tab.position == 0 && landingScreen.isVisible() -> {
                        landingScreen.hide()
                        vidBackground.start()
                        tabPager.show()
                        tabLayout.setSelectedTabIndicatorHeight(DisplayUtils.dpToPx(2f, this@MainLandingActivity).toInt())
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab, oldIndex: Int) {
                // Any tab change while the overlay is visible also dismisses it.
                if (landingScreen.isVisible()) {
                    Logger.log(this, "hide landing screen")
                    landingScreen.hide()
                    tabPager.show()
                }
                // A change onto the editor tab opens SelectVideoActivity instead of showing a
                // page. It also tracks the event, hides the indicator and refreshes the user
                // creative cloud first.
                if (oldIndex != tab.position && tab.position == 2){
                    Analytics.trackEditorOpened()
                    tabLayout.setSelectedTabIndicatorHeight(DisplayUtils.dpToPx(0f, this@MainLandingActivity).toInt())
                    ucc().refreshUserCreativeCloud()
                    landingPresenter.navigateTo(SelectVideoActivity::class.java)
                }
            }
        })
        navbarDivider.show()
        pagerAdapter = LandingPagerAdapter(supportFragmentManager)
        tabPager.adapter = pagerAdapter
        // Swiping is disabled, so pages change only through tabs and the navigator, keeping the
        // index mapping intact.
        tabPager.setSwipeable(false)
        tabPager.setPageTransformer(false,
                LandingPageTransformer()
        )
        // A limit of 4 keeps every page alive while the user switches tabs.
        tabPager.offscreenPageLimit = 4
        tabPager.setPadding(0, 0, 0, 0)
        // The pager stays hidden behind the landing overlay until a tab selection or incomplete
        // onboarding reveals it.
        tabPager.hide()
        return this
    }

    /**
     * Runs whenever the navigator shows or hides a fragment. A FullscreenAware fragment sets or
     * clears the fullscreen flag; other fragments leave it unchanged. The nav bar is made visible
     * first and hidden only when a NavBarAware fragment declines it. A fragment that shows the bar
     * without being NavBarColorAware keeps whatever colour and padding were applied last.
     */
    fun updateForFragment(fragment: Fragment) {
        val accentC = ResourcesCompat.getColor(resources, R.color.ixdenex_accent_color, null)
        val navBarH = resources.getDimension(R.dimen.nav_bar_height).toInt()
        if (fragment is FullscreenAware) {
            if (fragment.showsStatusBar()) {
                // Clear fullscreen flag
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else {
                // Apply fullscreen flag
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
        setNavBarVisibility(View.VISIBLE)
        if (fragment is NavBarAware) {
            if (!fragment.showsNavBar()) {
                setNavBarVisibility(View.GONE)
                setNavBarStyle(0, 0)
            } else if (fragment is NavBarColorAware) {
                if(!fragment.hasTransparentNavBar()) {
                    setNavBarStyle(accentC, navBarH)
                } else {
                    setNavBarStyle(0, 0)
                }
            }
        }
    }

    /**
     * Initializes views and returns this view.
     */
    override fun createMvpView(): MvpCore {
        // Views are initialized here, so the layout must already be bound and the navigator
        // created.
        initializeViews()
        return this
    }


    /**
     * Get backstack navigator instance.
     */
    override fun getBackstackNavigator(): BackstackRouter {
        return backstackNavigator
    }

    /**
     * Show onboarding metadata.
     */
    override fun showOnboardingMetadata(screen: String?, isComplete: Boolean) {
        Logger.log(this, "showOnboardingMetadata - $isComplete")
        // Only "feedScreen" changes the call-to-action text; any other value, including null,
        // leaves it unchanged.
        when (screen) {
            "feedScreen" -> labelStartNow.setText(R.string.label_try_now)
        }
        // Completed onboarding just hides the indicator and leaves the landing overlay in place.
        // Otherwise it jumps straight to the home tab, tinting its icon and revealing the pager
        // with the video running.
        if (isComplete) {
            tabLayout.setSelectedTabIndicatorHeight(0)
        } else {
            homeTab.select()
            homeTab.icon?.setColorFilter(ResourcesCompat.getColor(resources, R.color.ixdenex_tab_selected, null), PorterDuff.Mode.SRC_IN)
            tabPager.show()
            landingScreen.hide()
            vidBackground.start()
        }
    }

    /**
     * A fragment in the panel container takes precedence over the current pager page; returns null
     * when neither exists.
     */
    override fun getCurrentFragment(): Fragment? {
        // Get panel fragment first
        var fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.panel_fragment)
        if (fragment == null) {
            // Otherwise get fragment in pager
            fragment = pagerAdapter?.getFragment(tabPager.currentItem)
        }
        return fragment
    }
}
