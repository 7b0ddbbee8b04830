/*
 * Hosts a single profile fragment whose display mode, tab, user and source come from fields that
 * ProfileActivity_ fills from intent extras. initData turns displayMode into a
 * ProfileController2.DisplayMode, taking the parent screen and login state into account. It then
 * cancels a system notification if an id was given, defaults source, and builds a minimal user
 * from the username when needed. Finally it replaces the holder panel with ProfileFragment2 under
 * the tag "Profile", the same tag getCurrentFragment looks up.
 */
package com.ixdenex.android.app.view.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.ixdenex.android.R;
import com.ixdenex.android.app.annotation.ScreenLayout;
import com.ixdenex.android.app.presenter.DefaultPermissionCallback;
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment;
import com.ixdenex.android.app.view.BaseViewActivity;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.app.util.UserAuth;
import com.ixdenex.android.view.ui.profile.ProfileController2;

@ScreenLayout(layout = R.layout.screen_fragment_holder)
public class ProfileActivity extends BaseViewActivity {

    /**
     * Values 0, 1 and 2 select self-from-home, self-from-others and other-profile. A value of -1
     * skips the parent-based override in initData.
     */
    public int displayMode = 0;
    public int profileTab = 0;
    /**
     * A value of -1 means there is no system notification to cancel.
     */
    public int notifId = -1;
    public String source = "Self";

    IxdenexUser user = null;
    String username = null;
    String parent = null;

    @Override
    public BaseFragment getCurrentFragment() {
        return (BaseFragment) getSupportFragmentManager().findFragmentByTag("Profile");
    }

    @Override
    public void initViews() {
        attach(new DefaultPermissionCallback());
    }

    @Override
    public void initData() {
        // Without a parent, the passed displayMode is kept. For example, NotificationFragment
        // passes its own class name as parent, so the mode becomes 2, or 1 when the logged-in
        // user's name equals username.
        if (displayMode != -1 && parent != null) {
            if (parent.equals(HomeFragment.class.getName())) {
                displayMode = 0;
            } else {
                displayMode = 2;
                if (UserAuth.isLoggedIn()) {
                    IxdenexUser self = UserAuth.getIxdenexUser();
                    if (self != null && self.getUsername().equals(username)) {
                        displayMode = 1;
                    }
                }
            }
        }

        ProfileController2.DisplayMode mode = null;
        switch (displayMode) {
            case 0:
                mode = ProfileController2.DisplayMode.SELF_PROFILE_FROM_HOME;
                break;
            case 2:
                mode = ProfileController2.DisplayMode.OTHER_PROFILES;
                // The other-profile mode always opens tab 1, whatever profile_tab was passed.
                profileTab = 1;
                break;
            case 1:
                mode = ProfileController2.DisplayMode.SELF_PROFILE_FROM_OTHERS;
                break;
            // Any other value, such as -1, leaves mode null, and null is what newInstance
            // receives.
            default:
                break;
        }

        if (notifId != -1) {
            // cancel notification
            NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancelling by id removes the system notification that opened this screen.
            nMgr.cancel(notifId);
        }

        // A null or empty source falls back to "Self".
        if (TextUtils.isEmpty(source)) {
            source = "Self";
        }

        // A user passed as user_info takes precedence. Otherwise a bare user carrying only the
        // username is built and flagged to be identified by it.
        if (user == null && username != null) {
            IxdenexUser u = new IxdenexUser();
            u.setUsername(username);
            u.setIdentifyByUsername(true);
            user = u;
        }

        // The "Profile" tag is what getCurrentFragment uses to find this fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.panel_fragment, ProfileFragment2.newInstance(mode, profileTab, user, source), "Profile")
                .commit();
    }
}
