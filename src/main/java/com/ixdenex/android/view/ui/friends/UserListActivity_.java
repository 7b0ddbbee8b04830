/*
 * Shows a UserListFragment in a fragment holder layout, built from the user, video and display
 * mode in the launching intent's extras.
 */
package com.ixdenex.android.view.ui.friends;

import android.content.Intent;
import android.os.Bundle;

import com.ixdenex.android.R;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.model.IxdenexVideo;
import com.ixdenex.android.view.BaseActivity;

/**
 * Hosts UserListFragment: "display_mode" 0 a user's followers, 1 the users the user follows (the
 * user in "user_info"), 2 the users who liked the video in "ixdenex_info".
 */
public class UserListActivity_ extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_fragment_holder);
        // Runs only on a fresh start; after recreation the fragment manager restores the fragment
        // already added.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            UserListController.DisplayMode[] modes = UserListController.DisplayMode.values();
            int mode = intent.getIntExtra("display_mode", 0);
            IxdenexUser user = (IxdenexUser) intent.getSerializableExtra("user_info");
            IxdenexVideo video = (IxdenexVideo) intent.getSerializableExtra("ixdenex_info");
            // A mode of 3 or more falls back to FOLLOWERS, mode 0; missing user or video extras
            // pass null.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.panel_fragment, UserListFragment.newInstance(user, video, modes[mode < modes.length ? mode : 0]))
                    .commit();
        }
    }
}
