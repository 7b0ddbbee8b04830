/*
 * Runs the home screen. initPresenter wires a HomePresenter to a paginated, auto-refreshing
 * notification loader and its cache, and the presenter answers through HomeView by setting the
 * notification badge and starting the background video. Icon clicks only ask the presenter to open
 * other screens. Notification bus events make the presenter reload, and the event-bus registration
 * made in initPresenter is removed in onDestroyView. The background video pauses and resumes both
 * with the lifecycle and when the fragment is hidden or shown.
 */
package com.ixdenex.android.app.view.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import androidx.core.view.ViewCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flurry.android.FlurryAgent;
import com.ixdenex.android.R;
import com.ixdenex.android.core.AppContext;
import com.ixdenex.android.app.annotation.ScreenLayout;
import com.ixdenex.android.app.presenter.HomePresenter;
import com.ixdenex.android.app.presenter.HomePresenter.HomeView;
import com.ixdenex.android.app.event.NotificationReceivedEvent;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent2;
import com.ixdenex.android.app.model.data.ApiRequestHandler;
import com.ixdenex.android.app.model.data.NotificationRepository;
import com.ixdenex.android.app.model.data.NotificationStore;
import com.ixdenex.android.app.model.handler.EventDispatcher;
import com.ixdenex.android.app.model.handler.SocialCallbackHandler;
import com.ixdenex.android.app.model.preference.PreferenceStore;
import com.ixdenex.android.app.model.interactor.remote.NotificationCacheReader;
import com.ixdenex.android.app.model.loader.notification.NotificationLoader;
import com.ixdenex.android.app.model.network.manager.NetworkManager;
import com.ixdenex.android.api.retrofit.NotificationResult;
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment;
// The clip selection the start button opens: the app's own (app.view.ui's older one waits on its
// ButterKnife 7 album page).
import com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivity_;
import com.ixdenex.android.util.AppHelper;
import com.ixdenex.android.app.util.Dimension;
import com.ixdenex.android.util.ErrorMessages;
import com.ixdenex.android.util.ViewUtils;
import com.ixdenex.android.view.ui.friends.FindUserActivity_;
import com.ixdenex.android.view.ui.notif.NotificationActivity_;
import com.ixdenex.android.view.widget.LMVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@ScreenLayout(layout = R.layout.screen_home, name = "Home")
public class HomeFragment extends BaseFragment implements HomeView {
    @BindView(R.id.icon_action_find_friends)
    View actionFindFriends;
    @BindView(R.id.action_start)
    View actionStart;
    @BindView(R.id.icon_action_profile)
    View actionProfile;
    @BindView(R.id.icon_action_feed)
    View actionFeed;
    @BindView(R.id.icon_action_notif)
    View actionNotification;
    @BindView(R.id.badge_notif_count)
    TextView badgeNotifCount;
    @BindView(R.id.video_background)
    LMVideoView vidBackground;

    HomePresenter presenter;

    public static HomeFragment newInstance() {
        HomeFragment f = new HomeFragment();
        return f;
    }

    @Override
    public void initPresenter() {
        NotificationRepository cache = new NotificationRepository(AppHelper.getInstance());
        AppContext contextView = new AppContext(this.getContext());
        NotificationStore<NotificationResult> notificationCache = new NotificationStore<>(contextView);
        NetworkManager networkManager = NetworkManager.getInstance();
        EventBus eventBus = EventBus.getDefault();
        Handler uiHandler = new Handler(Looper.getMainLooper());
        PreferenceStore preferenceStore = new PreferenceStore(this.getContext());

        ApiRequestHandler requestHandler = new ApiRequestHandler(cache);

        // The loader and the cache reader share one NotificationStore, so what the loader stores
        // is what the reader returns.
        NotificationLoader loader = new NotificationLoader(notificationCache, networkManager);
        NotificationCacheReader source = new NotificationCacheReader(notificationCache);

        // Both flags are set before the loader is handed to the presenter, so every load it runs
        // is paginated and auto-refreshing.
        loader.setAutoRefresh(true);
        loader.setPaginated(true);

        EventDispatcher eventDispatcher = new EventDispatcher(eventBus, uiHandler);
        SocialCallbackHandler callbackManager = new SocialCallbackHandler(getActivity(), uiHandler);

        presenter = new HomePresenter(preferenceStore, requestHandler, loader, source, eventDispatcher, callbackManager);
        presenter.setView(this);
        // The presenter is added as an activity-result listener, so it receives results from the
        // screens it opens.
        addActivityResultListener(presenter);

        // Registered here and unregistered in onDestroyView. Moving either call breaks the
        // pairing between presenter creation and view teardown.
        eventBus.register(this);
        // Tracked each time initPresenter runs, not only on the first launch.
        Analytics.getInstance().track(new AnalyticsEvent2("Open Main Page"));

        FlurryAgent.onPageView();
    }

    @Override
    public void applyMarginsAndPadding() {
        // Only the find-friends icon gets the 24dp padding.
        ViewUtils.applyPadding(getResources(), R.dimen.padding_24dp, actionFindFriends);

        // Every icon and the badge receive the same margin_2dp dimension through ViewCompat.setElevation.
        ViewCompat.setElevation(actionFindFriends, getResources().getDimension(R.dimen.margin_2dp));
        ViewCompat.setElevation(actionStart, getResources().getDimension(R.dimen.margin_2dp));
        ViewCompat.setElevation(actionProfile, getResources().getDimension(R.dimen.margin_2dp));
        ViewCompat.setElevation(actionFeed, getResources().getDimension(R.dimen.margin_2dp));
        ViewCompat.setElevation(actionNotification, getResources().getDimension(R.dimen.margin_2dp));
        ViewCompat.setElevation(badgeNotifCount, getResources().getDimension(R.dimen.margin_2dp));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregistering after super matches the registration in initPresenter; registering the
        // same object twice without this would make EventBus throw.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void handleNotificationReceiveEvent(NotificationReceivedEvent event) {
        // While this fragment is visible its delivery to later subscribers is cancelled.
        // Notifications are reloaded in every case.
        if (isFragmentVisible()) {
            EventBus.getDefault().cancelEventDelivery(event);
        }

        presenter.loadNotifications();
    }

    @OnClick(R.id.action_start)
    public void onStartButtonClicked() {
       presenter.navigateTo(SelectVideoActivity_.class);
    }

    @OnClick(R.id.icon_action_feed)
    public void onFeedIconClicked() {
        presenter.navigateTo(LMLandingActivity_.class, 0);
    }

    @OnClick(R.id.icon_action_profile)
    public void onProfileIconClicked() {
        presenter.navigateTo(ProfileActivity_.class);
    }

    @OnClick(R.id.icon_action_find_friends)
    public void onFindUserIconClicked() {
        presenter.navigateTo(FindUserActivity_.class);
    }

    @OnClick(R.id.icon_action_notif)
    public void onNotificationIconClicked() {
        presenter.navigateTo(NotificationActivity_.class);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resume and pause are paired twice, for the host's lifecycle and for the fragment being
        // shown or hidden, so the video plays only while the screen is both resumed and visible.
        vidBackground.resume();
    }

    @Override
    public void onFragmentHidden() {
        super.onFragmentHidden();

        vidBackground.pause();
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();

        vidBackground.resume();
    }

    @Override
    public void onPause() {
        super.onPause();

        vidBackground.pause();
    }

    @Override
    public void setNotificationBadgeCount(int count) {
        // A zero count hides the badge but keeps its space in the layout; any other value,
        // including a negative one, is shown as text.
        if (count == 0) {
            badgeNotifCount.setVisibility(View.INVISIBLE);
        } else {
            badgeNotifCount.setVisibility(View.VISIBLE);
            badgeNotifCount.setText(String.valueOf(count));
        }
    }

    @Override
    public void playBackgroundVideo(String videoUrlStringUrl) {
        Uri uri = Uri.parse(videoUrlStringUrl);
        vidBackground.setVideoURI(uri);
        vidBackground.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                float videoWidth = mp.getVideoWidth();
                float videoHeight = mp.getVideoHeight();
                Dimension size = ErrorMessages.getScreenSize(HomeFragment.this.getContext());
                float width = size.getWidth();
                float height = size.getHeight();

                float scale;
                // The larger of the width and height gaps picks the axis, and each branch divides
                // the larger value by the smaller, so scale is at least 1. Example: a 1080x1920
                // screen with a 640x360 video gives gaps of 440 and 1560, so scale is 1920/360,
                // about 5.33, and both axes scale by about 13.3.
                if (Math.abs(width - videoWidth) > Math.abs(height - videoHeight)) {
                    if (width > videoWidth) {
                        scale = width / videoWidth;
                    } else {
                        scale = videoWidth / width;
                    }
                } else {
                    if (height > videoHeight) {
                        scale = height / videoHeight;
                    } else {
                        scale = videoHeight / height;
                    }
                }

                vidBackground.setScaleX(2.5f * scale);
                vidBackground.setScaleY(2.5f * scale);

                // The video is muted and looped, and playback starts 100 ms in.
                mp.setVolume(0,0);
                mp.setLooping(true);
                mp.seekTo(100);
            }
        });

        // start() is called right after the URI is set; the scaling and looping settings apply
        // once the player reports it is prepared.
        vidBackground.start();
    }
}
