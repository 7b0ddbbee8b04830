/*
 * Home page fragment that plays a muted, looping background video. Its buttons start a new
 * project, open the profile, friend search and notification screens, or post a TabSwitchEvent for
 * index 0. Content is inflated and bound in onCreateContent. onViewReady then adjusts one icon's
 * margins and calls loadContent. The videoPaused flag is shared by the hide/show and pause/resume
 * callbacks, so playback resumes only after this fragment paused it.
 */
package com.ixdenex.android.view.ui.home;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flurry.android.FlurryAgent;
import com.ixdenex.android.R;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent;
import com.ixdenex.android.analytics.PageViewEvent;
import com.ixdenex.android.data.event.TabSwitchEvent;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.util.KeyboardUtil;
import com.ixdenex.android.util.ScreenSize;
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment;
import com.ixdenex.android.view.ui.friends.FindUserActivity_;
import com.ixdenex.android.view.ui.notif.NotificationActivity_;
import com.ixdenex.android.view.ui.profile.ProfileActivity_;
import com.ixdenex.android.view.ui.select.video.SelectVideoActivity_;
import com.ixdenex.android.view.widget.LMVideoView;

import org.greenrobot.eventbus.EventBus;

public class MainFragment extends BaseFragment
{
    @Bind(R.id.video_background)
    LMVideoView vidBackground;

    /**
     * Set when onHide or onPause pauses the video; onShow and onResume resume playback only when
     * it is set, then clear it.
     */
    private boolean videoPaused;

    public MainFragment()
    {
        super();
    }

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    protected void onViewReady(View view) {
        // use the icon's padding as its margins, with extra space on top
        View notif = ButterKnife.findById(view, R.id.icon_action_find_friends);
        // Runs only on KitKat or later and only if the view exists; the cast below expects a
        // RelativeLayout parent.
        if (notif != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int l = notif.getPaddingLeft();
            int t = notif.getPaddingTop();
            int r = notif.getPaddingRight();
            int b = notif.getPaddingBottom();

            // Only the top margin gains the extra dimension; the left, right and bottom margins
            // copy the padding values unchanged.
            t += getResources().getDimensionPixelSize(R.dimen.padding_24dp);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) notif.getLayoutParams();
            layoutParams.setMargins(l, t, r, b);

            notif.setLayoutParams(layoutParams);
        }

        // Called whether or not the margin adjustment was applied.
        loadContent();
    }

    @Override
    protected void onCreateContent(ViewGroup containerView, LayoutInflater layoutInflater) {
        // Inflated with no parent, then added to the container; binding must follow so
        // vidBackground is set before any playback callback uses it.
        containerView.addView(layoutInflater.inflate(R.layout.screen_home_new, null));
        ButterKnife.bind(this, containerView);

        Analytics.getInstance().track(new PageViewEvent(getPageName()));
    }

    @Override
    public void onShow() {
        super.onShow();
        if (videoPaused) {
            videoPaused = false;
            vidBackground.resumePlayback();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // Set even if the video was not playing, so the next onShow or onResume calls
        // resumePlayback.
        videoPaused = true;
        vidBackground.pause();
    }

    @Override
    protected void trackPageView() {
        Analytics.getInstance().track(new AnalyticsEvent("Open Main Page"));
        FlurryAgent.onPageView();
    }

    /**
     * Setup and configure the video background at runtime.
     */
    @Override
    protected void setupVideoBackground()
    {
        // Builds an android.resource URI from this app's package name and a numeric resource id.
        Uri video = Uri.parse("android.resource://" + getContext().getPackageName() + "/2131099649");
        vidBackground.setVideoURI(video);
        vidBackground.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                float vidwidth = mediaPlayer.getVideoWidth();
                float vidheight = mediaPlayer.getVideoHeight();

                ScreenSize screenSize = KeyboardUtil.getScreenSize(getContext());

                float scw = screenSize.width;
                float sch = screenSize.height;

                // scale by the ratio along the dimension that differs most from the screen
                float scalex;
                // Example: on a 1080x1920 screen with 1280x720 video, width differs by 200 and
                // height by 1200. The height ratio 1920/720 ≈ 2.67 is therefore used. Because the
                // larger side is divided by the smaller, the ratio is never below 1.
                if (Math.abs(scw - vidwidth) > Math.abs(sch - vidheight)) {
                    float num = (scw > vidwidth ? scw : vidwidth);
                    float dnum = (scw > vidwidth ? vidwidth : scw);
                    scalex = num / dnum;
                } else {
                    float num = (sch > vidheight ? sch : vidheight);
                    float dnum = (sch > vidheight ? vidheight : sch);
                    scalex = num / dnum;
                }

                // The same factor is used on both axes and multiplied by 2.5, so 2.67 becomes
                // about 6.67.
                vidBackground.setScaleX(scalex * 2.5f);
                vidBackground.setScaleY(scalex * 2.5f);
                // Muted, looping, and positioned 100 ms into the video.
                mediaPlayer.setVolume(0, 0);
                mediaPlayer.setLooping(true);
                mediaPlayer.seekTo(100);
            }
        });

        // Called right after the listener is set; the scaling above runs only once the player
        // reports it is prepared.
        vidBackground.start();
    }

    @Override
    public String getPageName() {
        return "Home";
    }

    @Override
    public boolean isAnalyticsEnabled() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPaused = true;
        vidBackground.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPaused) {
            videoPaused = false;
            vidBackground.resumePlayback();
        }
    }

    @OnClick(R.id.action_start)
    public void startNewProject() {
        // Each tap creates a new project and passes it under the "project" extra to the video
        // selection screen.
        IxdenexProject ixdenexProject = new IxdenexProject();
        Intent intent = new Intent(getActivity(), SelectVideoActivity_.class);
        intent.putExtra("project", ixdenexProject);
        startActivity(intent);
    }

    @OnClick(R.id.icon_action_feed)
    public void toFeed() {
        // LMLandingActivity's TabSwitchEvent subscriber moves its pager to this index.
        EventBus.getDefault().post(new TabSwitchEvent(0));
    }

    @OnClick(R.id.icon_action_profile)
    public void toProfile() {
        Intent intent = new Intent(getActivity(), ProfileActivity_.class);
        startActivity(intent);
    }

    @OnClick(R.id.icon_action_find_friends)
    public void toFindFriends() {
        Intent intent = new Intent(getActivity(), FindUserActivity_.class);
        startActivity(intent);
    }

    @OnClick(R.id.icon_action_notif)
    public void toNotifications() {
        Intent intent = new Intent(getActivity(), NotificationActivity_.class);
        startActivity(intent);
    }
}
