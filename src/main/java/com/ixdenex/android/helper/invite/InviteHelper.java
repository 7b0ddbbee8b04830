package com.ixdenex.android.helper.invite;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ixdenex.android.R;

/** Invites friends to the app through the apps that share text. */
public final class InviteHelper {

    private InviteHelper() {
    }

    public static void invite(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.message_invite_friends));
        fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.label_invite_friends)));
    }
}
