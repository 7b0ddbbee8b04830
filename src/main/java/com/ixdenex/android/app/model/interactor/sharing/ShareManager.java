package com.ixdenex.android.app.model.interactor.sharing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ixdenex.android.R;

/**
 * What the settings screen hands to other apps: an invitation, the app's social page, a mail to
 * support.
 */
public class ShareManager {

    private final Activity activity;

    public ShareManager(Activity activity) {
        this.activity = activity;
    }

    public void inviteFriends() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name));
        start(Intent.createChooser(intent, null));
    }

    public void openPage(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void sendMail(String email, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        start(intent);
    }

    private void start(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app on the device takes it
        }
    }
}
