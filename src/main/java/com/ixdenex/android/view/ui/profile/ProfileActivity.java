/*
 * Profile screen host: onCreate turns the launching intent's extras into a display mode, starting
 * tab, user and source, hands them to ProfileFragment2.newInstance in panel_fragment under the tag
 * "Profile", and cancels the status-bar notification whose id came in notif_id. onActivityResult
 * passes results on to that tagged fragment when it exists.
 */
package com.ixdenex.android.view.ui.profile;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.ixdenex.android.R;
import com.ixdenex.android.app.view.ui.ProfileFragment2;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.view.BaseActivity;

public class ProfileActivity extends BaseActivity {

    public Fragment getProfileFragment() {
        return getSupportFragmentManager().findFragmentByTag("Profile");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment profileFragment = getProfileFragment();
        if(profileFragment != null) {
            profileFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_fragment_holder);
        ButterKnife.bind(this);
        // Show profile fragment
        Intent intent = getIntent();
        // These defaults reach the fragment when there is no intent: null mode, tab 0, no user and
        // source "Self".
        ProfileController2.DisplayMode displayMode = null;
        int profileTab = 0;
        IxdenexUser user = null;
        String source = "Self";
        if (intent != null) {
            profileTab = intent.getIntExtra("profile_tab", 0);

            int mode = intent.getIntExtra("profile_display_mode", 0);
            // 0 or a missing extra gives SELF_PROFILE_FROM_HOME, 1 gives SELF_PROFILE_FROM_OTHERS,
            // and 2 gives OTHER_PROFILES with the tab forced to 1 whatever profile_tab held; any
            // other value, such as 5, leaves the mode null.
            switch (mode) {
                case 0:
                    displayMode = ProfileController2.DisplayMode.SELF_PROFILE_FROM_HOME;
                    break;
                case 1:
                    displayMode = ProfileController2.DisplayMode.SELF_PROFILE_FROM_OTHERS;
                    break;
                case 2:
                    displayMode = ProfileController2.DisplayMode.OTHER_PROFILES;
                    profileTab = 1;
                    break;
                default:
                    displayMode = null;
                    break;
            }

            user = (IxdenexUser)intent.getSerializableExtra("user_info");
            if(intent.hasExtra("notif_id")) {
                // hasExtra is checked first so nothing is cancelled when no id was sent; the -1
                // default only applies when the extra is present but not an int.
                int notifId = intent.getIntExtra("notif_id", -1);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(notifId);
            }

            source = intent.getStringExtra("source");
            if(TextUtils.isEmpty(source)) {
                source = "Self";
            }
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.panel_fragment,
                ProfileFragment2.newInstance(displayMode, profileTab, user, source),
                "Profile")
                .commit();
    }
}
