/*
 * Builds the feed owner and video from the launching intent and shows them in a
 * UserIxdenexFragment placed in panel_fragment. A full serialized object is used when the intent
 * has one. Otherwise a placeholder is built from a bare username or video id and flagged so the
 * presenter knows only that key is set. Activity results are passed on to the fragment found by
 * its tag.
 */
package com.ixdenex.android.view.ui.video;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.ixdenex.android.R;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.model.IxdenexVideo;
import com.ixdenex.android.view.BaseActivity;

/**
 * Hosts a single UserIxdenexFragment under the tag "View Video".
 */
public class VideoFeedActivity extends BaseActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null when the fragment has not been added yet. The result is then dropped after the base
        // class handles it.
        Fragment fragment = getVideoFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_fragment_holder);

        IxdenexUser user = null;
        IxdenexVideo video = null;
        Intent intent = getIntent();
        // With no intent, both user and video stay null and are passed to the fragment as null.
        if (intent != null) {
            user = (IxdenexUser) intent.getSerializableExtra("user");
            if (user == null) {
                user = new IxdenexUser();
                // The placeholder is flagged to be looked up by username, because only the
                // user_name extra is set on it.
                user.setIdentifyByUsername(true);
                user.setUsername(intent.getStringExtra("user_name"));
            }
            video = (IxdenexVideo) intent.getSerializableExtra("video");
            if (video == null) {
                video = new IxdenexVideo();
                // The setIdOnly flag marks a video that carries just the id taken from video_id.
                video.setIdOnly(true);
                video.setId(intent.getStringExtra("video_id"));
            }
        }
        // replace runs on every onCreate, recreation included, so any fragment already in
        // panel_fragment is swapped for a new one built from the intent.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.panel_fragment, UserIxdenexFragment.newInstance(user, video), "View Video")
                .commit();
    }

    public Fragment getVideoFragment() {
        return getSupportFragmentManager().findFragmentByTag("View Video");
    }
}
