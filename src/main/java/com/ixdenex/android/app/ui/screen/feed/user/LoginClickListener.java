/*
 * Answers the sign-in prompt: on the positive button it starts SocialMainActivity for a result,
 * tagged with this fragment's class name as its source.
 */
package com.ixdenex.android.app.ui.screen.feed.user;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixdenex.android.app.ui.screen.social.SocialMainActivity;

/** The not-signed-in prompt: its positive button opens sign-in / sign-up. */
class LoginClickListener implements DialogInterface.OnClickListener {
    private final UserFeedFragment fragment;

    LoginClickListener(UserFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // getActivity() is null once the fragment is detached, and then no Intent can be built.
        if (which == DialogInterface.BUTTON_POSITIVE && fragment.getActivity() != null) {
            Intent login = new Intent(fragment.getActivity(), SocialMainActivity.class);
            login.putExtra("source", UserFeedFragment.class.getSimpleName());
            // The result returns to the fragment's onActivityResult under request code 201, so
            // that code must match there.
            fragment.startActivityForResult(login, 201);
        }
    }
}
