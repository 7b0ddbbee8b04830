/*
 * Runs the sign-up and login screen: it plays a muted, looping background video, places a
 * SocialEntryFragment in panel_social, and reacts to the ActionEvents that fragment posts on the
 * EventBus. Login and skip end the screen, either by returning RESULT_OK when the intent carried
 * "from_others" or by opening the landing activity. Sign-up and social connect open
 * UserAccountActivity_ for a result with request code 100. Activity results and back presses are
 * passed on to the first BaseFragment in the fragment manager. The activity is subscribed only
 * between onStart and onStop.
 */
package com.ixdenex.android.view.ui.social;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdenex.android.R;
import com.ixdenex.android.app.view.ui.LMLandingActivity_;
import com.ixdenex.android.network.AuthManager;
import com.ixdenex.android.data.event.ActionEvent;
import com.ixdenex.android.app.util.Dimension;
import com.ixdenex.android.app.util.DeviceUtils;
import com.ixdenex.android.view.BaseActivity;
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment;
import com.ixdenex.android.view.widget.LMVideoView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SocialActivity extends BaseActivity {
    @BindView(R.id.video_background)
    LMVideoView vidBackground;

    private boolean fromOthers;
    private boolean videoPaused;

    private void setupVideoBackground() {
        // The video is a raw resource of this package, addressed by its numeric resource id in an
        // android.resource URI.
        Uri video = Uri.parse("android.resource://" + getPackageName() + "/2131230721");
        vidBackground.setVideoURI(video);

        vidBackground.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The scale is taken from whichever axis differs more between screen and video, as
                // the larger size over the smaller. For example, with a 1080x1920 screen and a
                // 640x360 video, the differences are 440 and 1560, so the height wins: 1920/360 ≈
                // 5.33, and the view is scaled by 2.5 × 5.33 ≈ 13.3.
                float width = mediaPlayer.getVideoWidth();
                float height = mediaPlayer.getVideoHeight();

                Dimension screenSize = DeviceUtils.getScreenSize(SocialActivity.this);
                float scaleX = screenSize.getWidth();
                float scaleY = screenSize.getHeight();

                float scale;
                if (Math.abs(scaleX - width) > Math.abs(scaleY - height)) {
                    float big = scaleX > width ? scaleX : width;
                    float small= scaleX > width ? width : scaleX;
                    scale = big / small;
                } else {
                    float big = scaleY > height ? scaleY : height;
                    float small= scaleY > height ? height : scaleY;
                    scale = big / small;
                }
                vidBackground.setScaleX(2.5f * scale);
                vidBackground.setScaleY(2.5f * scale);
                // The video plays muted, loops, and starts 100 ms into the clip.
                mediaPlayer.setVolume(0f, 0f);
                mediaPlayer.setLooping(true);
                mediaPlayer.seekTo(100);
            }
        });

        vidBackground.start();
    }

    private void navigateToLanding() {
        Intent landingIntent = new Intent(this, LMLandingActivity_.class);
        startActivity(landingIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the UserAccountActivity_ launch in processSocialAction. The
        // result code is compared against R.id.action_registered. Even after finish() here, the
        // result is still forwarded to the fragment below.
        if(requestCode == 100 && resultCode == R.id.action_registered) {
            if(fromOthers) {
                setResult(Activity.RESULT_OK, null);
            } else {
                startActivity(new Intent(this, LMLandingActivity_.class));
            }
            finish();
        }
        BaseFragment current = null;
        // The first BaseFragment found gets the result, which reaches
        // SocialEntryFragment.onActivityResult and its presenter.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof BaseFragment) {
                current = (BaseFragment) f;
                break;
            }
        }
        if (current != null) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        BaseFragment current = null;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof BaseFragment) {
                current = (BaseFragment) f;
                break;
            }
        }
        // Back is consumed only when that fragment's onBackPressed returns true; with no
        // BaseFragment the default behaviour applies.
        if (current == null || !current.onBackPressed())
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_social_network);
        ButterKnife.bind(this);
        fromOthers = getIntent().getBooleanExtra("from_others", false);
        setupVideoBackground();
        // The entry fragment is added before the login check, so it exists even when the activity
        // finishes right away. Its analytics source is "Settings" when launched from elsewhere, or
        // "Signup Splash" otherwise.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.panel_social, SocialEntryFragment.newInstance(false, fromOthers? "Settings" : "Signup Splash")).commit();

        // An already logged-in user skips this screen when opened normally. When "from_others" is
        // set, this only sets RESULT_OK and does not finish the activity here.
        if(AuthManager.isLoggedIn()) {
            if(fromOthers) {
                setResult(Activity.RESULT_OK, null);
            } else {
                navigateToLanding();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // videoPaused is set only in onStop, so the first onResume after onCreate does not call
        // resume.
        if (videoPaused) {
            videoPaused = false;
            vidBackground.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        videoPaused = true;
        vidBackground.pause();
        super.onStop();
    }

    @Subscribe
    public void processSocialAction(ActionEvent action) {
        // Login and skip are handled the same way. Sign-up and connect need non-null extras, which
        // the fragment always supplies for those two actions. Any other action id, such as
        // action_do_signup, is ignored here.
        switch (action.action) {
            case R.id.action_login:
                if(fromOthers) {
                    setResult(Activity.RESULT_OK, null);
                } else {
                    startActivity(new Intent(this, LMLandingActivity_.class));
                }
                finish();
                break;

            case R.id.action_signup:
            case R.id.action_connect:
                // The triggering action id travels as "from" so UserAccountActivity_ can tell
                // sign-up from social connect. Page 1 is requested, and the result returns to
                // onActivityResult with code 100.
                action.extras.putInt("from", action.action);
                Intent intent = new Intent(this, UserAccountActivity_.class);
                intent.putExtra("page", 1);
                intent.putExtras(action.extras);
                startActivityForResult(intent, 100);
                break;
                
            case R.id.action_skip:
                if(fromOthers) {
                    setResult(Activity.RESULT_OK, null);
                } else {
                    startActivity(new Intent(this, LMLandingActivity_.class));
                }
                finish();
                break;
        }
    }
}
