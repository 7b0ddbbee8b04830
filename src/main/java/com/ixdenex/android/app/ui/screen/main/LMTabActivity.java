/*
 * Hosts the main tabbed screen. A bottom TabLayout with five tabs drives a non-swipeable view
 * pager through a Router that keeps one fragment stack per section. Tab positions 0, 1, 3 and 4
 * map to router sections 0, 1, 2 and 3. The plus tab at position 2 launches the clip selection
 * flow instead of showing a section. handleTabIntent and handleDeeplink turn launch and new
 * intents into tab switches and screen pushes. Event bus notification events arrive only between
 * onResume and onPause, and they drive the badge count, its shake, bounce and ripple animations,
 * and an in-app banner.
 */
package com.ixdenex.android.app.ui.screen.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.leanplum.annotations.Variable;
import com.ixdenex.android.R;
import com.ixdenex.android.app.data.editor.EditorExperiment;
import com.ixdenex.android.app.data.event.ForegroundNotificationEvent;
import com.ixdenex.android.app.data.event.NotificationHandleEvent;
import com.ixdenex.android.app.data.event.NotificationReceiveEvent;
import com.ixdenex.android.app.data.event.UIEvent;
import com.ixdenex.android.app.data.event.UserInfoEvent;
import com.ixdenex.android.app.data.event.UserLogoutEvent;
import com.ixdenex.android.app.data.interactors.social.notification.NotificationInteractor;
import com.ixdenex.android.app.data.interactors.social.notification.NotificationNavigator;
import com.ixdenex.android.app.data.interactors.social.notification.NotificationPrefsInteractor;
import com.ixdenex.android.app.data.network.download.DownloadManager;
import com.ixdenex.android.app.data.usecase.social.user.FollowUserUseCase;
import com.ixdenex.android.app.data.util.DeeplinkFilter;
import com.ixdenex.android.app.data.util.DeeplinkHost;
import com.ixdenex.android.app.data.util.DeeplinkPart;
import com.ixdenex.android.app.data.util.DeeplinkQuery;
import com.ixdenex.android.app.domain.social.notification.pojo.NotificationResult;
import com.ixdenex.android.app.domain.social.notification.pojo.NotificationState;
import com.ixdenex.android.app.model.analytics.PushIntentTracker;
import com.ixdenex.android.app.ui.base.component.activity.BaseIxdenexActivity;
import com.ixdenex.android.app.ui.base.component.fragment.BaseIxdenexFragment;
import com.ixdenex.android.app.ui.base.component.fragment.FullscreenAware;
import com.ixdenex.android.app.ui.base.component.fragment.InnerTabFragment;
import com.ixdenex.android.app.ui.base.component.fragment.NavBarAware;
import com.ixdenex.android.app.ui.base.component.fragment.NavBarColorAware;
import com.ixdenex.android.app.ui.base.component.fragment.ScrollableFragment;
import com.ixdenex.android.app.ui.common.widgets.ForegroundNotificationBanner;
import com.ixdenex.android.app.ui.common.widgets.LMAnimatedRippleContainer;
import com.ixdenex.android.app.ui.common.widgets.LMViewPager;
import com.ixdenex.android.app.ui.screen.channels.main.ChannelMainFragment;
import com.ixdenex.android.app.ui.screen.discovery.favorites.FavoriteHashtagsFragment;
import com.ixdenex.android.app.ui.screen.discovery.hashtags.HashtagInfoFragment;
import com.ixdenex.android.app.ui.screen.feed.core.FeedFragment;
import com.ixdenex.android.app.ui.screen.finduser.FindUserFragment;
import com.ixdenex.android.app.ui.screen.notif.NotificationMainFragment;
import com.ixdenex.android.app.ui.screen.profile.UserProfileFragment;
import com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivity;
import com.ixdenex.android.app.ui.screen.selectclips.mediapreview.clip.ClipDetailFragment;
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicActivity;
import com.ixdenex.android.app.ui.screen.social.SharedFragmentsMainActivity;
import com.ixdenex.android.app.ui.screen.social.SocialLandingFragment;
import com.ixdenex.android.app.util.AppConfig;
import com.ixdenex.android.app.util.AppInitializer;
import com.ixdenex.android.app.util.AppPreferences;
import com.ixdenex.android.app.data.util.CurrentUserKt;
import com.ixdenex.android.app.util.DisplayUtils;
import com.ixdenex.android.app.util.BundleBuilder;
import com.ixdenex.android.app.util.ObjectFileUtils;
import com.ixdenex.android.app.util.ValueRunnable;
import com.ixdenex.android.domain.entity.editor.Draft;
import com.ixdenex.android.domain.entity.editor.EditorFlowType;
import com.ixdenex.android.domain.entity.editor.UserCreativeCloud;
import com.ixdenex.android.domain.entity.editor.UserCreativeCloudKt;
import com.ixdenex.android.domain.entity.social.channels.UGChannel;
import com.ixdenex.android.domain.entity.social.channels.UGChannelKt;
import com.ixdenex.android.domain.entity.social.feed.FeedType;
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo;
import com.ixdenex.android.domain.entity.social.notifications.Notification;
import com.ixdenex.android.domain.entity.social.user.User;
import com.ixdenex.android.dvpc.core.MvpCore;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.platform.data.activity.holder.ActivityHolder;
import com.ixdenex.android.platform.data.context.notification.NotificationLoader;
import com.ixdenex.android.platform.data.context.provider.ActivityContextProvider;
import com.ixdenex.android.platform.data.di.api.DependencyResolver;
import com.ixdenex.android.platform.data.storage.LocalStorage;
import com.ixdenex.android.platform.data.storage.StorageConfigurator;
import com.ixdenex.android.platform.local.binding.ActivityBinding;
import com.ixdenex.android.platform.local.mapper.notification.NotificationStateMapper;
import com.ixdenex.android.platform.local.prefs.NotificationPreferences;
import com.ixdenex.android.platform.local.prefs.ResultStore;
import com.ixdenex.android.platform.local.source.notification.NotificationDataSource;
import com.ixdenex.android.platform.navigation.core.common.NavArgs;
import com.ixdenex.android.platform.navigation.core.common.Navigator;
import com.ixdenex.android.platform.ui.nav.pager.PageTransformer;
import com.ixdenex.android.platform.ui.nav.router.NavigationHost;
import com.ixdenex.android.platform.ui.nav.router.Router;
import com.ixdenex.android.platform.ui.nav.router.RouterTransition;

import app.ui.annotation.ScreenLayout;
import app.user.follow.FollowApi;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import dagger.android.AndroidInjector;
import dagger.hilt.android.AndroidEntryPoint;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Serves as the TabView for the presenter and the NavigationHost for the router. The router sees
 * its sections through getSectionContainerId, getSectionCount and getDefaultSection, and section 0
 * is the default.
 */
@Deprecated
@SuppressLint("Registered")
@ScreenLayout(resourceLayout = R.layout.activity_lmtab)
@AndroidEntryPoint(BaseIxdenexActivity.class)
public class LMTabActivity extends Hilt_LMTabActivity implements TabView, NavigationHost, HasAndroidInjector {

    /**
     * Public, static and annotated, so its entries can be filled from outside this class.
     * initViews reads only the "enabled" key, and a value whose string form equals "uts" in any
     * case turns on the experimental pager layout.
     */
    @Variable
    public static Map<String, Object> experimentTab = new HashMap<>();

    @BindView(R.id.pager)
    LMViewPager lmViewPager;
    @BindView(R.id.navigation)
    TabLayout tabLayout;
    @BindView(R.id.nav_bar_divider)
    View navbarDivider;
    @BindView(R.id.notification_banner)
    ForegroundNotificationBanner notificationBanner;

    DispatchingAndroidInjector<Object> injector;

    /**
     * Created lazily by getNavigator and cached. initViews obtains it there and installs the
     * section listener, so every other use of router assumes initViews has already run.
     */
    private Router router;
    /**
     * Maps a pager position to the id of the container view that holds that section's fragments.
     * getCurrentFragment, getSectionContainerId and getSectionCount all read through it.
     */
    private LMTabPagerAdapter pagerAdapter;

    private TabPresenter presenter;
    /**
     * Section index from the "tab" extra or from saved state, -1 when none was given. Values 0 and
     * 1 equal their tab positions, and larger values are one less than their tab position because
     * the plus tab has no section.
     */
    public int initialTab = -1;
    /**
     * Inner tab index that handleTabIntent hands to a section's root fragment, as "tab" for home
     * and "initial_tab" for the profile screen; -1 when none was given.
     */
    public int innerTab = -1;
    /** The "tab_data" extra the main screen was opened with. */
    public Bundle tabData;

    /**
     * Both animations are loaded once in initViews and reused for every new-notification alert on
     * the notification icon and badge.
     */
    private Animation shakeAnimation;
    private Animation bounceAnimation;

    /**
     * These come from the inflated notification tab layout and are non-null only after initViews.
     * onStop, the tab listener and the notification handlers all clear or restart their
     * animations.
     */
    private TextView notifBadge;
    private ImageView notifIcon;
    private ImageView discoveryIcon;
    private LMAnimatedRippleContainer rippleContainer;
    /**
     * Assigned in createPresenter and also wrapped by the NotificationPrefsInteractor handed to
     * the presenter.
     */
    private NotificationPreferences notificationPrefs;

    /**
     * Kept as a field so onSectionSelected can arm its one-shot suppress flag before selecting a
     * tab in code.
     */
    private TabSelectionListener tabListener;
    private TabLayout.Tab homeTab;
    private TabLayout.Tab plusTab;
    /**
     * Set in initViews when an intent exists and consumed by the first onResume. The launch
     * intent's tab and deeplink are therefore handled once, after the views and router are ready.
     */
    private boolean hasLaunchIntent;
    /**
     * Restored from saved state. When true, the next onResume clears it and posts a navigation to
     * the social landing screen.
     */
    private boolean socialLandingPending;
    /**
     * Debounce flag for the plus tab. It is set when the clip flow starts and cleared one second
     * later by startClipFlow's delayed task, so repeated taps in that window open video selection
     * only once.
     */
    private boolean tabSwitchPending = false;

    @Override
    public TabPresenter createPresenter() {
        // Initialization runs first, before any of the objects below are built.
        AppInitializer.initialize(this);
        FirebaseRemoteConfig.getInstance().getString("appStartLogic");
        notificationPrefs = new NotificationPreferences(AppPreferences.getInstance());
        // One LocalStorage instance is shared by the result store, the storage configurator and
        // the notification loader.
        LocalStorage fileHandler = new LocalStorage(this);
        // The interactor and the mapper are backed by the same store, so the notification results
        // the interactor caches are the ones the mapper reads.
        ResultStore<NotificationResult> store = new ResultStore<>(fileHandler);
        NotificationDataSource dataSource = NotificationDataSource.getInstance();
        // The slide-up animation goes in the first slot and slide-down in the last, with no
        // animation in the two middle slots.
        RouterTransition transition = new RouterTransition(this, R.anim.activity_slide_up, R.anim.activity_no_anim, R.anim.activity_no_anim, R.anim.activity_slide_down);
        NotificationInteractor interactor = new NotificationInteractor(store, dataSource);
        // The navigator and the loader hold this activity only through weak references, so they do
        // not keep it reachable after it is gone.
        NotificationNavigator navigator = new NotificationNavigator(new WeakReference<>(this));
        NotificationStateMapper mapper = new NotificationStateMapper(store);
        // Both cache flags are turned on before the interactor reaches the presenter, so
        // notifications are read from and written to the shared store.
        interactor.setLoadFromCache(true);
        interactor.setSaveToCache(true);
        NotificationPrefsInteractor prefsInteractor = new NotificationPrefsInteractor(notificationPrefs);
        ActivityContextProvider contextProvider = new ActivityContextProvider(this);
        ActivityBinding binding = new ActivityBinding(this);

        StorageConfigurator configurator = new StorageConfigurator(fileHandler);
        // Storage is configured from the app-wide configuration before the notification loader
        // that uses the same storage is built.
        configurator.configure(AppConfig.getInstance().storageConfig);
        DownloadManager manager = DownloadManager.getInstance();
        ActivityHolder holder = new ActivityHolder(this);
        NotificationLoader notificationLoader = new NotificationLoader(
                new WeakReference<>(this),
                fileHandler,
                manager,
                holder
        );
        // The follow use case wraps a FollowApi service instance obtained from the dependency
        // resolver.
        FollowApi followApi = DependencyResolver.createService(this, FollowApi.class);
        FollowUserUseCase followUserUseCase = new FollowUserUseCase(followApi);

        // The presenter is kept in a field as well as returned, because the tab listener, the
        // deeplink handlers and the notification handlers call it directly.
        presenter = new TabPresenter(transition, interactor, navigator, prefsInteractor, mapper, contextProvider, binding, notificationLoader, followUserUseCase);

        return presenter;
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return injector;
    }

    @Override
    public MvpCore createMvpView() {
        // initViews must run before the view is returned, because it sets up the pager, the tabs
        // and the router that every later view callback uses.
        initViews();
        return this;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // A null bundle means a fresh start, which leaves -1 for both tab indices and no pending
        // social landing.
        if (savedInstanceState != null) {
            initialTab = savedInstanceState.getInt("tab", -1);
            innerTab = savedInstanceState.getInt("inner_tab", -1);
            savedInstanceState.getBundle("tab_data");
            // A missing key reads as false, so no social landing is opened.
            socialLandingPending = savedInstanceState.getBoolean("social_landing_flow");
        }
    }

    /**
     * Initialize view and ui controls.
     */
    public TabView initViews() {
        Timber.d("Initialize Views");

        // Full screen is the starting state because home, the first tab, runs full screen. Leaving
        // tab 0 or 1 clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        pagerAdapter = new LMTabPagerAdapter(getSupportFragmentManager());

        // For example, an "enabled" entry of "UTS" or "uts" makes ev true below. A missing key or
        // any other value leaves the default pager layout.
        String experiment_tab = "";
        if (experimentTab != null && experimentTab.containsKey("enabled")) {
            experiment_tab = experimentTab.get("enabled").toString();
        }
        boolean ev = experiment_tab.equalsIgnoreCase("uts");
        if (ev) {
            pagerAdapter.setExperimental(LMTabPagerAdapter.Experimental.SNOOP_CHALLENGE);
        }

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A badge already on screen goes straight to the ripple. An invisible badge is
                // first revealed by the bounce.
                if (notifBadge.getVisibility() == View.VISIBLE) {
                    rippleContainer.start();
                } else {
                    notifBadge.startAnimation(bounceAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce_reveal);
        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The badge becomes visible only after the bounce ends, so it appears at the end
                // of the reveal.
                rippleContainer.start();
                notifBadge.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        lmViewPager.setAdapter(pagerAdapter);
        // Swiping is off, so only tab selection and the router change the visible page.
        lmViewPager.setSwipeable(false);
        lmViewPager.setPageTransformer(false, new PageTransformer());
        // Keeps up to four pages on each side of the current one, so section fragments are not
        // torn down while another tab is shown.
        lmViewPager.setOffscreenPageLimit(4);
        // Bottom padding starts at zero. applyTabBarStyle later pads the bottom by the nav bar
        // height for opaque bar styles.
        lmViewPager.setPadding(0, 0, 0, 0);

        navbarDivider.setVisibility(View.VISIBLE);
        // A transparent bar matches the home style, which selectTabWithColor applies with color 0
        // and no padding.
        tabLayout.setBackgroundColor(Color.TRANSPARENT);

        // home tab
        homeTab = tabLayout.newTab();
        homeTab.setIcon(R.drawable.nav_bar_home);
        // Home starts in the selected tint because the first tab added to a TabLayout becomes the
        // selected one.
        homeTab.getIcon().setColorFilter(ResourcesCompat.getColor(getResources(), R.color.ixdenex_tab_selected, null),
                PorterDuff.Mode.SRC_IN);

        homeTab.view.setOnClickListener(view -> {
        });

        // discovery tab icon
        TabLayout.Tab discoveryTab = tabLayout.newTab();
        discoveryIcon = new ImageView(this);
        // Sized 40 dp square and centered. The -1 passed as the rule value is RelativeLayout.TRUE.
        RelativeLayout.LayoutParams discoveryLp = new RelativeLayout.LayoutParams((int) DisplayUtils.dpToPx(40f, this), (int) DisplayUtils.dpToPx(40f, this));
        discoveryLp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        discoveryIcon.setLayoutParams(discoveryLp);
        discoveryIcon.setImageResource(R.drawable.icon_nav_discovery);

        discoveryTab.setCustomView(discoveryIcon);
        discoveryTab.view.setOnClickListener(view -> onDiscoveryTabClick(view));

        // plus tab icon
        plusTab = tabLayout.newTab();
        ImageView plusIcon = new ImageView(this);
        // The plus icon is larger, at 50 dp, and is wrapped in a full-size RelativeLayout so it
        // centers inside the tab.
        RelativeLayout.LayoutParams plusLp = new RelativeLayout.LayoutParams((int) DisplayUtils.dpToPx(50f, this), (int) DisplayUtils.dpToPx(50f, this));
        plusLp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        plusIcon.setLayoutParams(plusLp);
        plusIcon.setImageResource(R.drawable.icon_plus);

        RelativeLayout plusHolder = new RelativeLayout(this);
        plusHolder.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        plusHolder.addView(plusIcon);

        //setup custom view
        plusTab.setCustomView(plusHolder);

        // profile tab
        TabLayout.Tab profileTab = tabLayout.newTab();
        profileTab.setIcon(R.drawable.nav_profile);
        profileTab.getIcon().setColorFilter(ResourcesCompat.getColor(getResources(), R.color.ixdenex_tab_unselected, null),
                PorterDuff.Mode.SRC_IN);

        // noti tab icon
        TabLayout.Tab notifTab = tabLayout.newTab();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with the tab layout as parent for its layout params but not attached, because
        // the tab takes it as its custom view.
        View notifHolder = inflater.inflate(R.layout.layout_noti_cont, tabLayout, false);

        notifIcon = notifHolder.findViewById(R.id.icon_action_notif);
        notifBadge = notifHolder.findViewById(R.id.badge_notif_count);
        rippleContainer = notifHolder.findViewById(R.id.badge_bg);
        // Custom-view tabs have no icon drawable, so the discovery and notification tints are set
        // on their ImageViews directly, here and in onTabUnselected and onSectionSelected.
        notifIcon.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.ixdenex_tab_unselected, null),
                PorterDuff.Mode.SRC_IN);

        notifTab.setCustomView(notifHolder);
        notifTab.view.setOnClickListener(view -> {
        });

        // The add order fixes the positions used everywhere below: 0 home, 1 discovery, 2 plus, 3
        // notifications, 4 profile.
        tabLayout.addTab(homeTab);
        tabLayout.addTab(discoveryTab);
        tabLayout.addTab(plusTab);
        tabLayout.addTab(notifTab);
        tabLayout.addTab(profileTab);

        tabListener = new TabSelectionListener() {
            // When suppressCallback is true the selection came from onSectionSelected. In that
            // case only view state changes and router.switchSection is skipped, so the router is
            // not switched a second time.
            @Override
            public void onSelected(TabLayout.Tab tab, boolean suppressCallback) {
                Timber.d("LMTabActivity: on tab selected....");
                int tabPosition = tab.getPosition();
                switch (tabPosition) {
                    case 0:
                        // Home runs full screen, and onTabUnselected clears this flag again when
                        // home is left.
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        if (!suppressCallback) {
                            router.switchSection(tab.getPosition());
                        }
                        break;
                    case 1:
                        if (!suppressCallback) {
                            router.switchSection(tab.getPosition());
                        }
                        break;
                    case 2:
                        // A user whose email is not verified is sent to the shared screen with
                        // request id 1000 instead of the clip flow. When there is no current user
                        // this check is skipped.
                        if (CurrentUserKt.getCurrentUser() != null && !CurrentUserKt.getCurrentUser().isEmailVerified()) {
                            // ask the user to verify their email first
                            presenter.launchActivity(SharedFragmentsMainActivity.class, new NavArgs.NavArgsBuilder().put("request_id", 1000).build());
                            return;
                        }

                        // A second tap before the pending flag clears does nothing.
                        if (tabSwitchPending) {
                            return;
                        }
                        tabSwitchPending = true;

                        // A height of zero hides the selection indicator while the plus tab is
                        // selected.
                        tabLayout.setSelectedTabIndicatorHeight((int) DisplayUtils.dpToPx(0f, LMTabActivity.this));
                        startClipFlow();
                        break;
                    case 3:
                        // Opening notifications stops the icon, badge and ripple animations before
                        // the section switch below.
                        notifIcon.clearAnimation();
                        notifBadge.clearAnimation();
                        rippleContainer.stopRipple();
                        // fall through
                    case 4:
                        if (!suppressCallback) {
                            // Tabs 3 and 4 sit after the plus tab, so their section is one less:
                            // tab 3 opens section 2 and tab 4 opens section 3.
                            router.switchSection(tab.getPosition() - 1);
                        }
                        break;
                }
            }

            // Reselection mirrors selection, so tapping the current tab switches the router to the
            // same section again. The plus tab here starts the clip flow without hiding the
            // indicator.
            @Override
            public void onReselected(TabLayout.Tab tab, boolean suppressCallback) {
                int tabPosition = tab.getPosition();
                switch (tabPosition) {
                    case 0:
                    case 1:
                        if (!suppressCallback) {
                            router.switchSection(tab.getPosition());
                        }
                        break;
                    case 2:
                        if (CurrentUserKt.getCurrentUser() != null && !CurrentUserKt.getCurrentUser().isEmailVerified()) {
                            // ask the user to verify their email first
                            presenter.launchActivity(SharedFragmentsMainActivity.class, new NavArgs.NavArgsBuilder().put("request_id", 1000).build());
                            return;
                        }

                        if (tabSwitchPending) {
                            return;
                        }
                        tabSwitchPending = true;
                        startClipFlow();
                        break;
                    case 3:
                        notifIcon.clearAnimation();
                        notifBadge.clearAnimation();
                        rippleContainer.stopRipple();
                        // fall through
                    case 4:
                        if (!suppressCallback) {
                            router.switchSection(tab.getPosition() - 1);
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Leaving home or discovery drops full screen, and updateNavBarVisibility later
                // applies what the next fragment needs.
                if (tab.getPosition() == 0 || tab.getPosition() == 1) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }

                // Tabs 1, 2 and 3 use custom views without an icon drawable, so they return before
                // the icon tint below. The discovery and notification images are reset directly,
                // and the plus tab needs nothing.
                if (tab.getPosition() == 2 || tab.getPosition() == 3 || tab.getPosition() == 1) {

                    if (tab.getPosition() == 3) {
                        notifIcon.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.ixdenex_tab_unselected, null),
                                PorterDuff.Mode.SRC_IN);
                    } else if (tab.getPosition() == 1) {
                        discoveryIcon.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.ixdenex_tab_unselected, null),
                                PorterDuff.Mode.SRC_IN);
                    }
                    return;
                }

                // Only home and profile reach this line, and both have icon drawables set in
                // initViews.
                tab.getIcon().setColorFilter(ResourcesCompat.getColor(getResources(), R.color.ixdenex_tab_unselected, null),
                        PorterDuff.Mode.SRC_IN);
            }
        };

        tabLayout.addOnTabSelectedListener(tabListener);

        // Calling getNavigator creates the router if needed. The listener then keeps scrollable
        // fragments informed of whether their section is on screen.
        router = (Router) getNavigator();
        router.setListener(new Router.Listener() {
            @Override
            public void onFragmentAdded(Fragment fragment) {

            }

            @Override
            public void onSectionShown(int sectionNumber) {
                // The section's container id comes from the pager adapter, and the fragment found
                // in it decides the nav bar and full-screen state.
                Fragment fragment = getSupportFragmentManager().findFragmentById(getSectionContainerId(sectionNumber));
                if (fragment instanceof ScrollableFragment) {
                    ((ScrollableFragment) fragment).onVisibilityChanged(true);
                }
                updateNavBarVisibility(fragment);
            }

            @Override
            public void onFragmentRemoved(Fragment fragment) {

            }

            @Override
            public void onSectionHidden(int sectionNumber) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(getSectionContainerId(sectionNumber));
                if (fragment instanceof ScrollableFragment) {
                    ((ScrollableFragment) fragment).onVisibilityChanged(false);
                }
            }

            @Override
            public void onFragmentHidden(Fragment fragment) {
                if (fragment instanceof ScrollableFragment) {
                    ((ScrollableFragment) fragment).onVisibilityChanged(false);
                }
            }
        });

        // Any non-null intent sets this, including a plain launcher intent. The first onResume
        // then always runs both handlers, which return early when there is nothing to do.
        hasLaunchIntent = getIntent() != null;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tracking happens here for the launch intent and in onNewIntent for later ones. Any
        // exception from the tracker is swallowed.
        trackIntent(getIntent());
    }

    private void startClipFlow() {
        // The editor flow is always reset to clips, then music, then editor before video selection
        // opens, whatever currentEditorFlow would return.
        UserCreativeCloudKt.ucc().refreshInternal(EditorFlowType.CLIPS_TO_MUSIC_TO_EDITOR);
        router.navigateTo(SelectVideoActivity.class, null);
        // A Handler created this way binds to the calling thread's looper, which is the main
        // thread for tab callbacks. After 1000 ms the plus tab accepts taps again.
        new Handler().postDelayed(() -> {
            clearTabSwitchPending();
        }, 1000);
    }

    private void clearTabSwitchPending() {
        tabSwitchPending = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent must come first, because handleTabIntent and handleDeeplink read getIntent
        // rather than taking the intent as a parameter.
        setIntent(intent);
        trackIntent(intent);
        handleTabIntent();
        handleDeeplink();
    }

    @Override
    public void onPause() {
        super.onPause();

        // This pairs with the register call in onResume, so bus events reach this activity only
        // while it is resumed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The visible fragment sets the status bar and nav bar before any intent handling switches
        // sections.
        Fragment fragment = getCurrentFragment();
        updateNavBarVisibility(fragment);
        if (hasLaunchIntent) {
            hasLaunchIntent = false;
            // handle pending intents
            handleTabIntent();
            handleDeeplink();
        }

        // On registration, greenrobot EventBus delivers the last posted sticky UserInfoEvent to
        // the sticky subscriber straight away.
        EventBus.getDefault().register(this);

        if (socialLandingPending) {
            socialLandingPending = false;
            // Posted to the tab layout so the navigation runs after onResume returns.
            tabLayout.post(() -> openSocialLanding());
        }

        // FeedFragment gets an extra onResume call from here on every activity resume.
        if (fragment instanceof FeedFragment) {
            fragment.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Animations on the notification views stop whenever the activity leaves the screen, and
        // the next unread state starts them again.
        notifIcon.clearAnimation();
        notifBadge.clearAnimation();
        rippleContainer.stopRipple();
    }

    @Override
    public void onUserUpdated(User user) {

    }

    @Override
    public Fragment getCurrentFragment() {
        // The pager position picks a container id from the adapter. The fragment the manager finds
        // in that container is returned, or null when the container is empty.
        int tabIndex = lmViewPager.getCurrentItem();
        int fragId = pagerAdapter.getFragmentId(tabIndex);
        Fragment current;
        current = getSupportFragmentManager().findFragmentById(fragId);
        return current;
    }

    @Override
    public Navigator getNavigator() {
        // Created on the first call and cached, with router animations turned off.
        if (router == null) {
            router = new Router(this, this);
            router.setAnimated(false);
        }
        return router;
    }

    @Override
    public int getDefaultSection() {
        return 0;
    }

    @Override
    public int getSectionContainerId(int position) {
        // Container ids come from the pager adapter, so router sections and pager positions share
        // the same numbering.
        return this.pagerAdapter.getFragmentId(position);
    }

    @Override
    public void openPath(String path) {

    }

    @Override
    public int getSectionCount() {
        return pagerAdapter.getCount();
    }

    @Override
    public boolean shouldRetainSections() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUserLogout(UserLogoutEvent event) {
        // BACKGROUND mode moves the file delete off the main thread when the logout event is
        // posted from it.
        LocalStorage localStorage = new LocalStorage(this);
        File user = localStorage.getFile(localStorage.getRootDir(), "user_info");

        // Deleting only when the file exists makes repeated logout events harmless.
        if (user.exists()) {
            localStorage.deleteFile(user);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onUserInfoUpdate(UserInfoEvent event) {
        // While the sticky event stays posted, each registration in onResume writes the user again
        // to the "user_info" file that onUserLogout deletes.
        IxdenexUser user = event.user;

        // A null user writes nothing and leaves any existing file in place.
        if (user != null) {
            // overwrite the user info data
            LocalStorage localStorage = new LocalStorage(this);
            File outputRoot = localStorage.getRootDir();
            File secureCacheDir = localStorage.getFile(outputRoot, "user_info");
            ObjectFileUtils.writeObjectToFile(secureCacheDir.getPath(), user);
        }
    }

    private void trackIntent(Intent intent) {
        if (intent != null) {
            // Any exception from the tracker is caught and dropped, so a tracking failure does not
            // abort onCreate or onNewIntent.
            try {
                new PushIntentTracker().trackIntent(getIntent());
            } catch (Exception e) { // do nothing we don't handle any error from the trackIntent function
            }
        }
    }

    private void handleTabIntent() {
        Intent intent = getIntent();
        // Only intents that carry a "tab" extra are handled here. Deeplinks without that extra are
        // handled by handleDeeplink alone.
        if (intent == null || !intent.hasExtra("tab")) {
            return;
        }

        String action = intent.getStringExtra("action");
        // An "action" of "clear", in any case, wipes the router history before the tab is chosen.
        if (action != null && action.equalsIgnoreCase("clear")) {
            router.clearHistory();
        }

        // The current initialTab is the fallback when the extra is not an int.
        initialTab = intent.getIntExtra("tab", initialTab);
        // Values 0 and 1 select the tab at that position. Any other value selects the next
        // position to step over the plus tab, so 2 selects notifications at 3 and 3 selects
        // profile at 4.
        if (lmViewPager.getCurrentItem() != initialTab) {
            if (initialTab == 0 || initialTab == 1) {
                tabLayout.getTabAt(initialTab).select();
            } else {
                tabLayout.getTabAt(initialTab + 1).select();
            }
        }

        // This switch works on the raw extra value. Value 0 resets home and hands the inner tab to
        // its root, 3 resets section 2 and 4 resets section 3. For 3 and 4, a screen is pushed
        // only when resetSection returns more than 1.
        switch (initialTab) {
            case 0:
                router.resetSection(0);
                router.popToRoot(0);
                // After the reset and the pop to root, only an InnerTabFragment in section 0's
                // container receives the inner tab. For example, innerTab 1 arrives as "tab" = 1.
                Fragment current = getSupportFragmentManager().findFragmentById(getSectionContainerId(0));
                if (current instanceof InnerTabFragment) {
                    BundleBuilder argsb = new BundleBuilder();
                    argsb.putInt("tab", innerTab);
                    ((InnerTabFragment) current).onArgumentsUpdated(argsb.getBundle());
                }
                break;
            case 3:
                if (router.resetSection(2) > 1) {
                    router.navigateTo(NotificationMainFragment.class, null);
                }
                break;
            case 4:
                if (router.resetSection(3) > 1) {
                    // The profile screen receives innerTab as its "initial_tab" argument.
                    router.navigateTo(UserProfileFragment.class,
                            new NavArgs.NavArgsBuilder()
                                    .put("initial_tab", innerTab)
                                    .build());
                } else {
                    Fragment current4 = getSupportFragmentManager().findFragmentById(getSectionContainerId(0));
                    if (current4 instanceof InnerTabFragment) {
                        BundleBuilder argsb = new BundleBuilder();
                        argsb.putInt("initial_tab", innerTab);
                        ((InnerTabFragment) current4).onArgumentsUpdated(argsb.getBundle());
                    }
                }
                break;
        }

        // After the tab switch, a "verb" extra opens a detail screen. The verbs add, like and
        // comment open a single-item feed, accept and join open a channel, and other verbs do
        // nothing.
        if (intent.hasExtra("verb")) {
            String verb = intent.getExtras().getString("verb");
            switch (verb) {
                case "add":
                case "like":
                case "comment":
                    // Posted so the push happens after the tab selection above has been processed.
                    tabLayout.post(() -> openFeedFromIntent(intent));
                    break;

                case "accept":
                case "join":
                    tabLayout.post(() -> openChannelFromIntent(intent));
                    break;
            }
        }
    }

    private void handleDeeplink() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        Uri deepLink = intent.getData();
        if (deepLink == null) {
            return;
        }

        // convert http url to deeplink url
        String apiBaseUrl = getString(R.string.api_endpoint);
        // A web link that starts with the API endpoint has that prefix replaced by the app scheme
        // plus "://", so what followed the endpoint becomes host, path and query. The whole string
        // is then URL-decoded, which turns "%3D" into "=" and "+" into a space.
        if (deepLink.toString().startsWith(apiBaseUrl)) {
            String deepLinkUrl = deepLink.toString().replace(apiBaseUrl, getString(R.string.scheme_deeplink) + "://");
            try {
                deepLinkUrl = URLDecoder.decode(deepLinkUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            deepLink = Uri.parse(deepLinkUrl);
        }

        String deeplinkHost = deepLink.getHost();
        // Hosts the filter rejects end handling before any tab changes.
        if (DeeplinkFilter.Companion.shouldIgnore(deeplinkHost)) {
            return;
        }

        Timber.d("Deeplink-URI: %s", deepLink.toString());
        // Copied into a mutable list because the music branch removes its first element.
        ArrayList<String> pathSegments = new ArrayList<>(deepLink.getPathSegments());
        // Hosts are matched by prefix in this order, so the first matching branch wins. For
        // example, a host "feedback" would take the feed branch unless an earlier prefix matched
        // it.
        if (deeplinkHost.startsWith(DeeplinkHost.DISCOVERY.getHost())) {
            // Each posted branch first makes sure the expected tab is selected. It then pushes
            // onto that section inside the runnable, after the current call stack has returned.
            tabLayout.post(new ValueRunnable<ArrayList<String>>(pathSegments) {
                @Override
                public void run() {
                    // Discovery links only switch to the discovery tab, and only when it is not
                    // already showing.
                    if (lmViewPager.getCurrentItem() != 1) {
                        TabLayout.Tab discoveryTab = tabLayout.getTabAt(1);
                        if (discoveryTab != null) {
                            discoveryTab.select();
                        }
                    }
                }
            });

        } else if (deeplinkHost.startsWith(DeeplinkHost.CHANNEL.getHost())) {
            final Uri uri = deepLink;
            tabLayout.post(new ValueRunnable<ArrayList<String>>(pathSegments) {
                @Override
                public void run() {
                    if (lmViewPager.getCurrentItem() != 1) {
                        TabLayout.Tab discoveryTab = tabLayout.getTabAt(1);
                        if (discoveryTab != null) {
                            discoveryTab.select();
                        }
                    }

                    // switch to discovery screen and see what we have to show
                    String path = uri.getPath();
                    // A null path or a path of just "/" carries nothing to open, so only the tab
                    // switch happens.
                    if (path == null || path.length() <= 1) {
                        return;
                    }

                    // Dropping the leading slash turns "/x" into "x" before it is compared with
                    // the view query name.
                    path = path.substring(1);
                    if (!path.equalsIgnoreCase(DeeplinkQuery.VIEW.getQuery())) {
                        return;
                    }

                    // The channel is built from its id alone and marked as coming from the channel
                    // page.
                    String channelId = uri.getQueryParameter(DeeplinkQuery.HASHID.getQuery());
                    if (channelId == null) {
                        return;
                    }
                    router.navigateTo(ChannelMainFragment.class, new NavArgs.NavArgsBuilder()
                            .put("channel_detail", UGChannelKt.createChannelFromId(channelId))
                            .put("source", "channel_page")
                            .build());

                }
            });
        } else if (deeplinkHost.startsWith(DeeplinkHost.CLIP.getHost())) {
            final Uri uri = deepLink;
            tabLayout.post(new ValueRunnable<ArrayList<String>>(pathSegments) {
                @Override
                public void run() {
                    if (lmViewPager.getCurrentItem() != 1) {
                        TabLayout.Tab discoveryTab = tabLayout.getTabAt(1);
                        if (discoveryTab != null) {
                            discoveryTab.select();
                        }
                    }

                    // Unlike the channel branch, this compares only the first path segment, so any
                    // trailing segments are ignored.
                    List<String> pathSegments = uri.getPathSegments();
                    if (pathSegments.isEmpty()) {
                        return;
                    }
                    if (pathSegments.get(0).equalsIgnoreCase(DeeplinkQuery.VIEW.getQuery())) {
                        // The clip id comes from "clip_id" and falls back to "id". With neither
                        // present, nothing is opened.
                        String clipId = uri.getQueryParameter("clip_id");
                        if (clipId == null) {
                            clipId = uri.getQueryParameter("id");
                        }
                        if (clipId == null) {
                            return;
                        }

                        NavArgs.NavArgsBuilder argsBuilder = new NavArgs.NavArgsBuilder();
                        argsBuilder.put("clip_id", clipId);
                        argsBuilder.put("source", "deeplink");
                        router.navigateTo(ClipDetailFragment.class, argsBuilder.build());

                    } else if (pathSegments.get(0).equalsIgnoreCase(DeeplinkPart.CLIP_CATEGORIES.getPart())) {
                        // Category links reset the editor flow and mark the draft metadata as
                        // coming from an external link. They store the optional slug as a one-item
                        // list, then open video selection on inner tab 1.
                        UserCreativeCloudKt.ucc().refreshInternal(currentEditorFlow());
                        Draft.Metadata userPref = UserCreativeCloudKt.ucc()
                                .metadata();
                        userPref.setDeeplinkSource(Draft.Metadata.DeeplinkSource.EXTERNAL);
                        String slug = uri.getQueryParameter(DeeplinkQuery.SLUG.getQuery());
                        // Without a slug query, the category slugs in the metadata are left as
                        // they were.
                        if (slug != null) {
                            ArrayList<String> slugs = new ArrayList<>();
                            slugs.add(slug);
                            userPref.setClipCategorySlugs(slugs);
                        }
                        NavArgs.NavArgsBuilder argsBuilder = new NavArgs.NavArgsBuilder();
                        argsBuilder.put("source", getSourceName());
                        argsBuilder.put("initial_tab", 1);
                        argsBuilder.put("action", "clip_categories");
                        presenter.launchActivity(SelectVideoActivity.class, argsBuilder.build());
                    }
                }
            });
        } else if (deeplinkHost.startsWith(DeeplinkHost.HASHTAG.getHost())) {
            final Uri uri = deepLink;
            tabLayout.post(new ValueRunnable<ArrayList<String>>(pathSegments) {
                @Override
                public void run() {
                    if (lmViewPager.getCurrentItem() != 1) {
                        TabLayout.Tab discoveryTab = tabLayout.getTabAt(1);
                        if (discoveryTab != null) {
                            discoveryTab.select();
                        }
                    }

                    // The hashtag path takes three forms. "/view?hashtag=x" opens x, "/favorites"
                    // opens the favorites list, and any other path opens the hashtag it names, so
                    // "/dance" opens "dance".
                    String path = uri.getPath();
                    if (path == null || path.length() <= 1) {
                        return;
                    }

                    path = path.substring(1);
                    NavArgs.NavArgsBuilder argsBuilder = new NavArgs.NavArgsBuilder();

                    if (path.equalsIgnoreCase("view")) {
                        // A view link without the hashtag query passes a null hashtag on.
                        path = uri.getQueryParameter("hashtag");
                    } else if (path.equalsIgnoreCase("favorites")) {
                        router.navigateTo(FavoriteHashtagsFragment.class, null);
                        return;
                    }
                    argsBuilder.put("hashtag", path);
                    argsBuilder.put("source", "deeplink");
                    router.navigateTo(HashtagInfoFragment.class, argsBuilder.build());
                }
            });
        } else if (deeplinkHost.startsWith("music")) {
            // The flow is MUSIC_TO_CLIPS_TO_FSE_EDITOR when EditorExperiment.isFseEnabled() is
            // true, else MUSIC_TO_CLIPS_TO_EDITOR. The reset happens even when no screen is opened
            // below.
            UserCreativeCloud cloud = UserCreativeCloudKt.ucc();
            cloud.refreshInternal(EditorExperiment.isFseEnabled() ? EditorFlowType.MUSIC_TO_CLIPS_TO_FSE_EDITOR : EditorFlowType.MUSIC_TO_CLIPS_TO_EDITOR);

            // Only "genre" links with at least one term open music selection. For example, the
            // segments genre, pop, rock leave pop and rock as the search terms.
            if (pathSegments.size() > 1 && pathSegments.get(0).equals("genre")) {
                pathSegments.remove(0);
                cloud.metadata().setGenreSearchTerms(pathSegments);
                presenter.launchActivity(SelectMusicActivity.class, null);
            }

        } else if (deeplinkHost.startsWith("motif")) {
            // Motif links are handled at once rather than posted. Every path segment becomes a
            // clip search term, so "/beach/sunset" gives beach and sunset, and video selection
            // opens on inner tab 1.
            UserCreativeCloudKt.ucc().refreshInternal(currentEditorFlow());
            Draft.Metadata userPref = UserCreativeCloudKt.ucc()
                    .metadata();
            userPref.setDeeplinkSource(Draft.Metadata.DeeplinkSource.EXTERNAL);
            userPref.setClipSearchTerms(pathSegments);

            NavArgs.NavArgsBuilder argsBuilder = new NavArgs.NavArgsBuilder();
            argsBuilder.put("source", getSourceName());
            argsBuilder.put("initial_tab", 1);
            presenter.launchActivity(SelectVideoActivity.class, argsBuilder.build());
        } else if (deeplinkHost.startsWith("feed")) {
            final Uri uri = deepLink;
            tabLayout.post(new ValueRunnable<Uri>(uri) {
                @Override
                public void run() {
                    if (lmViewPager.getCurrentItem() != 0) {
                        tabLayout.getTabAt(0).select();
                    }

                    // getValue hands back the Uri given to this runnable's constructor.
                    Uri deepLink = getValue();
                    String path = deepLink.getPath();
                    if (path == null || path.length() <= 1) {
                        return;
                    }

                    path = path.substring(1);
                    if (path.equalsIgnoreCase("view")) {
                        String content = deepLink.getQueryParameter("id");
                        IxdenexInfo lm = new IxdenexInfo();
                        lm.setId(content);
                        ArrayList<IxdenexInfo> list = new ArrayList<>();
                        list.add(lm);

                        //show ixdenex detail
                        NavArgs.NavArgsBuilder argsBuilder = new NavArgs.NavArgsBuilder();
                        // This opens the detail view of a single ixdenex. The one-item list holds
                        // only the id and is shown as a PROFILE_ITEM feed.
                        argsBuilder.put("feed_type", FeedType.PROFILE_ITEM.ordinal());
                        argsBuilder.put("content", content);
                        argsBuilder.put("source", "deeplink");
                        argsBuilder.put("video_list", list);

                        NavArgs args = argsBuilder.build();
                        router.navigateTo(FeedFragment.class, args);
                    } else {
                        // Any path other than "view" returns home to its root before the inner tab
                        // is chosen.
                        router.popToRoot(0);
                        Fragment current = getSupportFragmentManager().findFragmentById(getSectionContainerId(0));
                        int tab = 0;
                        // Any other path that contains "following" selects inner tab 1 of the home
                        // root, and everything else selects tab 0. The cast assumes the section 0
                        // root is a BaseIxdenexFragment.
                        if (deepLink.getPath().contains("following")) {
                            tab = 1;
                        }
                        BundleBuilder argsb = new BundleBuilder();
                        argsb.putInt("tab", tab);
                        ((BaseIxdenexFragment) current).onArgumentsUpdated(argsb.getBundle());
                    }
                }
            });

        } else if (deeplinkHost.startsWith("email")) {
            // Email links open a support email through the presenter without changing tabs.
            presenter.sendEmail("help+android@support.example", "Email Support", "");
        } else if (deeplinkHost.startsWith(DeeplinkHost.SEARCH_FRIENDS.getHost())) {
            tabLayout.post(new ValueRunnable<ArrayList<String>>(pathSegments) {
                @Override
                public void run() {
                    // Search-friends links compare the pager position with 4 before selecting the
                    // profile tab. They then push the user search screen with empty arguments.
                    if (lmViewPager.getCurrentItem() != 4) {
                        TabLayout.Tab profileTab = tabLayout.getTabAt(4);
                        if (profileTab != null) {
                            profileTab.select();
                        }
                    }

                    router.navigateTo(FindUserFragment.class, new NavArgs());
                }
            });
        } else if (deeplinkHost.startsWith("profile")) {
            final Uri uri = deepLink;
            tabLayout.post(new ValueRunnable<ArrayList<String>>(pathSegments) {
                @Override
                public void run() {
                    if (lmViewPager.getCurrentItem() != 4) {
                        TabLayout.Tab profileTab = tabLayout.getTabAt(4);
                        if (profileTab != null) {
                            profileTab.select();
                        }
                    }

                    // The path picks the action. "/login" opens the social landing screen,
                    // "/view?username=x" opens x's profile, and "/verified" only selects the tab.
                    // Any other path is taken as a username, so "/someuser" opens that profile
                    // tagged with a fixed source value.
                    String path = uri.getPath();
                    if (path == null || path.length() <= 1) {
                        return;
                    }

                    path = path.substring(1);
                    if (path.equalsIgnoreCase("login")) {
                        presenter.openScreen(SocialLandingFragment.class);
                    } else if (path.equalsIgnoreCase("view")) {
                        path = uri.getQueryParameter("username");
                        router.navigateTo(UserProfileFragment.class, new NavArgs.NavArgsBuilder()
                                .put("username", path)
                                .build());
                    } else if (path.equalsIgnoreCase("verified")) {
                        return;
                    } else {
                        router.navigateTo(UserProfileFragment.class, new NavArgs.NavArgsBuilder()
                                .put("username", path)
                                .put("source", "leanplum")
                                .build());
                    }
                }
            });
        }
    }

    private EditorFlowType currentEditorFlow() {
        // With the FSE experiment on, the clip flow skips the music step. Otherwise music sits
        // between clips and editor.
        return EditorExperiment.isFseEnabled() ? EditorFlowType.CLIPS_TO_EDITOR : EditorFlowType.CLIPS_TO_MUSIC_TO_EDITOR;
    }

    private void openSocialLanding() {
        router.navigateTo(SocialLandingFragment.class, new NavArgs.NavArgsBuilder()
                .put("request_source", 1)
                .build());
    }

    private void openFeedFromIntent(Intent intent) {
        // The "object" extra may carry a prefix before a colon, and only the part after the first
        // colon is kept. For example, "video:42" gives "42" and "a:b:c" gives "b:c".
        String content = intent.getExtras().getString("object");
        IxdenexInfo lm = new IxdenexInfo();
        // Without an "object" string, nothing is opened.
        if (content != null) {
            if (content.contains(":")) {
                content = content.substring(content.indexOf(":") + 1);
            }

            // The feed shows one item that holds only its id, as a PROFILE_ITEM feed.
            ArrayList<IxdenexInfo> list = new ArrayList<>();
            lm.setId(content);
            list.add(lm);
            //show ixdenex detail
            NavArgs.NavArgsBuilder argsBuilder = new NavArgs.NavArgsBuilder();
            argsBuilder.put("video_list", list);
            argsBuilder.put("feed_type", FeedType.PROFILE_ITEM.ordinal());
            argsBuilder.put("content", content);
            argsBuilder.put("source", "deeplink");
            NavArgs args = argsBuilder.build();
            router.navigateTo(FeedFragment.class, args);
        }
    }

    private void openChannelFromIntent(Intent intent) {
        // Channel intents strip the same colon prefix and open a channel built from the remaining
        // id.
        String content = intent.getExtras().getString("object");
        if (content != null) {
            if (content.contains(":")) {
                content = content.substring(content.indexOf(":") + 1);
            }

            UGChannel channel = new UGChannel(content);
            //show channel detail
            NavArgs.NavArgsBuilder argsBuilder = new NavArgs.NavArgsBuilder();
            argsBuilder.put("channel_detail", channel);
            argsBuilder.put("source", "channel_page");
            NavArgs args = argsBuilder.build();
            router.navigateTo(ChannelMainFragment.class, args);
        }
    }

    private void onDiscoveryTabClick(View v) {
        runAction(() -> {
        });
    }

    private void refreshNotifications() {
        // Runs after a notification list is shown or refreshed. It stops the ripple, marks
        // notifications viewed and reloads the list.
        rippleContainer.stopRipple();
        presenter.markNotificationsViewed();
        presenter.reloadNotifications();
    }

    private void hideNotifBadge() {
        rippleContainer.stopRipple();
        notifBadge.clearAnimation();
        // INVISIBLE rather than GONE keeps the badge's space in the tab layout.
        notifBadge.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setNotificationCount(int count) {
        // A count of 3 shows "3" and makes the ripple container visible. Zero or a negative count
        // clears the text and removes the container from the layout.
        notifBadge.setText(count > 0 ? String.valueOf(count) : null);
        rippleContainer.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSectionSelected(int screen) {
        int orange200 = ResourcesCompat.getColor(getResources(), R.color.ixdenex_accent_color, null);
        int navheight = (int) getResources().getDimension(R.dimen.nav_bar_height);

        // Arms the one-shot flag so the tab selection below updates the tabs without calling
        // router.switchSection back. The flag clears after the next selected or reselected
        // callback.
        tabListener.setSuppressCallback(true);

        // screen serves as both the tab position and the pager item. Discovery, notifications and
        // profile get the accent bar with bottom padding, while home gets a transparent bar with
        // no padding.
        switch (screen) {
            case 3:
                selectTabWithColor(3, orange200, navheight, true);
                notifIcon.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.ixdenex_tab_selected, null),
                        PorterDuff.Mode.SRC_IN);
                // Half a second after the notification tab is shown, the ripple stops and
                // notifications are marked viewed and reloaded.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rippleContainer.stopRipple();
                        presenter.markNotificationsViewed();
                        presenter.reloadNotifications();
                    }
                }, 500);
                break;
            case 4:
                selectTabWithColor(4, orange200, navheight, true);
                break;
            case 0:
                selectTabWithColor(0, 0, 0, true);
                break;
            case 1:
                selectTabWithColor(1, orange200, navheight, true);
                discoveryIcon.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.ixdenex_tab_selected, null),
                        PorterDuff.Mode.SRC_IN);
                break;
        }

        // Negative values leave the pager alone, and the pager change itself is not animated.
        if (screen >= 0) {
            lmViewPager.setCurrentItem(screen, false);
        }
    }

    @Override
    public int getCurrentSection() {
        // Returns -1 when the pager is hidden; otherwise the pager position is the current
        // section.
        if (lmViewPager.getVisibility() == View.GONE) return -1;
        return lmViewPager.getCurrentItem();
    }

    @Override
    public void onNotificationStateChanged(NotificationState state) {
        // A new unread state alerts on the icon, a no-unread state hides the badge, and a
        // same-unread state restores a badge that has text while another page is shown.
        switch (state.getState()) {
            case NEW_UNREAD_NOTIFICATIONS:
                notifIcon.clearAnimation();
                notifBadge.clearAnimation();
                // A running ripple means an alert is already showing, so the icon is only made
                // visible instead of shaking again.
                if (rippleContainer.isStarted()) {
                    notifIcon.setVisibility(View.VISIBLE);
                } else {
                    notifIcon.startAnimation(shakeAnimation);
                }
                break;
            case NO_UNREAD_NOTIFICATIONS:
                // notif cleared! Post in case shaking animation is running
                notifBadge.post(() -> hideNotifBadge());
                break;
            case SAME_UNREAD_NOTIFICATIONS:
                // Show the badge again while the notification tab is not open
                if (lmViewPager.getCurrentItem() != 3) {
                    if (!TextUtils.isEmpty(notifBadge.getText())) {
                        notifBadge.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void refreshNotificationBadge() {
        // The badge is hidden and the ripple stopped only when the badge text reads as null.
        if (notifBadge.getText() == null) {
            rippleContainer.stopRipple();
            notifBadge.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleForegroundNotificationEvent(ForegroundNotificationEvent event) {
        // The notification travels in the banner intent under "notification_payload", and
        // handleNotificationIntent reads it back when the banner is tapped.
        Intent intent = new Intent();
        intent.putExtra("notification_payload", event.getNotification());

        String href = "";
        String title = "";
        String message = "";

        if (event.getNotification() != null) {
            href = event.getNotification().getNotificationObjectUrl();
        }

        // The banner shows for any notification that has a verb. Verbs other than uploaded, accept
        // and make show it with an empty title and message.
        if (event.getNotification() != null && event.getNotification().getVerb() != null) {
            switch (event.getNotification().getVerb()) {
                case "uploaded":
                    title = getString(R.string.label_uploaded_ixdenex);
                    message = getString(R.string.label_tap_to_view_video);
                    break;

                case "accept":
                    title = getString(R.string.label_request_accepted);
                    message = getString(R.string.message_tap_go_to_channel, event.getNotification().getNotificationObjectName());
                    break;

                case "make":
                    title = getString(R.string.title_notif_made_collab);
                    message = getString(R.string.message_notif_made_collab, event.getNotification().getActor(), event.getNotification().getNotificationObjectName());
                    break;

                default:
                    break;
            }

            // handleNotificationIntent returns kotlin.Unit so it can serve as the banner's tap
            // callback.
            notificationBanner.show(title, message, intent, href, tappedIntent -> handleNotificationIntent(tappedIntent));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNotificationReceiveEvent(NotificationReceiveEvent event) {
        // Notifications are checked unless tab 3 is selected and the container for section 2 holds
        // NotificationMainFragment.
        if (tabLayout.getSelectedTabPosition() != 3 || !(getSupportFragmentManager().findFragmentById(getSectionContainerId(2)) instanceof NotificationMainFragment)) {
            presenter.checkNotifications();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNotificationHandleEvent(NotificationHandleEvent event) {
        switch (event.getAction()) {
            case DISPLAY_NOTIFICATION_LIST:
            case REFRESH_NOTIFICATION_LIST:
                // The refresh waits half a second before it stops the ripple, marks notifications
                // viewed and reloads them.
                new Handler().postDelayed(() -> refreshNotifications(), 500);
                break;
            case NEW_NOTIFICATION_RECEIVED:
                // A new notification updates the count and then runs the same alert path as a
                // NEW_UNREAD_NOTIFICATIONS state.
                setNotificationCount(event.getUnseenCount());
                onNotificationStateChanged(new NotificationState(NotificationState.State.NEW_UNREAD_NOTIFICATIONS));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBottomNavigationViewChange(UIEvent event) {
        ViewGroup transitionsContainer = findViewById(R.id.container);
        // A 300 ms slide from the bottom, targeted at the tab layout, animates the visibility
        // change below.
        Transition slide = new Slide(Gravity.BOTTOM);
        slide.setDuration(300);
        slide.addTarget(tabLayout);
        TransitionManager.beginDelayedTransition(transitionsContainer, slide);

        // Only events aimed at "main_bottom_nav" change the bar. HIDE removes the bar and its
        // divider from the layout, and any other state shows both.
        if (!event.getTarget().equals("main_bottom_nav")) {
            return;
        }

        int visibility = event.getState() == UIEvent.State.HIDE ? View.GONE : View.VISIBLE;
        tabLayout.setVisibility(visibility);
        navbarDivider.setVisibility(visibility);
    }

    private kotlin.Unit handleNotificationIntent(Intent intent) {
        if (intent == null) {
            return kotlin.Unit.INSTANCE;
        }

        // Reads the payload stored by handleForegroundNotificationEvent. Only uploaded and accept
        // navigate, to a single-item feed or to the channel.
        Notification notification = (Notification) intent.getSerializableExtra("notification_payload");
        if (notification == null || notification.getVerb() == null) {
            return kotlin.Unit.INSTANCE;
        }

        switch (notification.getVerb()) {
            case "uploaded":
                if (notification.getNotificationObject() != null) {
                    String content = notification.objectId();
                    IxdenexInfo lm = new IxdenexInfo();
                    lm.setId(content);
                    ArrayList<IxdenexInfo> list = new ArrayList<>();
                    list.add(lm);

                    NavArgs.NavArgsBuilder argsBuilder = new NavArgs.NavArgsBuilder();
                    argsBuilder.put("feed_type", FeedType.PROFILE_ITEM.ordinal());
                    argsBuilder.put("content", content);
                    argsBuilder.put("source", "deeplink");
                    argsBuilder.put("video_list", list);
                    NavArgs args = argsBuilder.build();

                    router.navigateTo(FeedFragment.class, args);
                }
                break;

            case "accept":
                if (notification.getNotificationObject() != null) {
                    String content = notification.objectId();
                    UGChannel channel = new UGChannel(content);
                    //show channel detail
                    NavArgs.NavArgsBuilder argsBuilder = new NavArgs.NavArgsBuilder();
                    argsBuilder.put("channel_detail", channel);
                    argsBuilder.put("source", "channel_page");
                    NavArgs args = argsBuilder.build();
                    router.navigateTo(ChannelMainFragment.class, args);
                }
                break;
        }

        return kotlin.Unit.INSTANCE;
    }


    /**
     * The status bar and tab bar follow the shown fragment. A FullscreenAware fragment sets the
     * full-screen flag, and the bar is shown first, then hidden or restyled for NavBarAware
     * fragments.
     */
    private void updateNavBarVisibility(Fragment fragment) {
        int orange200 = ResourcesCompat.getColor(getResources(), R.color.ixdenex_accent_color, null);
        int navHeight = (int) getResources().getDimension(R.dimen.nav_bar_height);

        if (fragment instanceof FullscreenAware) {
            if (((FullscreenAware) fragment).showsStatusBar()) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        // Fragments that are not NavBarAware keep the bar visible with whatever background and
        // padding were last applied.
        setTabBarVisibility(View.VISIBLE);

        if (fragment instanceof NavBarAware) {
            if (!((NavBarAware) fragment).showsNavBar()) {
                setTabBarVisibility(View.GONE);
                applyTabBarStyle(0, 0);
            } else if (fragment instanceof NavBarColorAware) {
                if (((NavBarColorAware) fragment).hasTransparentNavBar()) applyTabBarStyle(0, 0);
                else applyTabBarStyle(orange200, navHeight);
            }
        }
    }

    public void applyTabBarStyle(int color, int padding) {
        // A color of 0 is fully transparent.
        tabLayout.setBackgroundColor(color);
        lmViewPager.setPadding(0, 0, 0, padding);
    }

    public void selectTabWithColor(int position, int color, int padding, boolean colorSelection) {
        applyTabBarStyle(color, padding);
        // Only home and profile have icon drawables. Custom-view tabs return null here and skip
        // the tint.
        Drawable drawable = tabLayout.getTabAt(position).getIcon();
        if (drawable != null) {
            if (colorSelection)
                drawable.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.ixdenex_tab_selected, null),
                        PorterDuff.Mode.SRC_IN);
            else
                drawable.clearColorFilter();
        }
        // Selecting fires the tab listener, or its reselect path when the tab is already selected.
        tabLayout.getTabAt(position).select();
    }

    public void setTabBarVisibility(int visibility) {
        tabLayout.setVisibility(visibility);
        navbarDivider.setVisibility(visibility);
    }

    /**
     * Wraps TabLayout's listener with a one-shot suppress flag. The flag goes to the next selected
     * or reselected callback and is then reset, so only one callback sees it, and unselect
     * callbacks neither read nor reset it.
     */
    private abstract static class TabSelectionListener implements TabLayout.OnTabSelectedListener {
        private boolean suppressCallback = false;

        public void setSuppressCallback(boolean suppressCallback) {
            this.suppressCallback = suppressCallback;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            onSelected(tab, suppressCallback);
            suppressCallback = false;
        }

        public abstract void onSelected(TabLayout.Tab tab, boolean suppressCallback);

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            onReselected(tab, suppressCallback);
            suppressCallback = false;
        }

        public abstract void onReselected(TabLayout.Tab tab, boolean suppressCallback);
    }
}
