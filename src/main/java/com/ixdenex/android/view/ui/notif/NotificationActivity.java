/*
 * Hosts the notification screen: onCreate inflates screen_fragment_holder and puts a
 * NotificationFragment from the app.view.ui package into panel_fragment under the tag
 * "Notification", and onActivityResult uses that same tag to pass results on to it.
 */
package com.ixdenex.android.view.ui.notif;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.ixdenex.android.R;
import com.ixdenex.android.app.view.ui.NotificationFragment;
import com.ixdenex.android.view.BaseActivity;

public class NotificationActivity extends BaseActivity {

    /**
     * Looks up by tag, so it returns null until the transaction committed in onCreate has actually
     * run.
     */
    public Fragment getNotificationFragment() {
        return getSupportFragmentManager().findFragmentByTag("Notification");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment notificationFragment = getNotificationFragment();
        if (notificationFragment != null) {
            notificationFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_fragment_holder);
        getSupportFragmentManager().beginTransaction().replace(R.id
                        .panel_fragment,
                NotificationFragment.newInstance(),
                "Notification")
                .commit();
    }
}
