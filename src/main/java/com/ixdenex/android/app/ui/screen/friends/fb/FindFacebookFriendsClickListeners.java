package com.ixdenex.android.app.ui.screen.friends.fb;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** ButterKnife's click listener of the Skip button: calls the fragment's OnSkip. */
class SkipButtonClickListener extends DebouncingOnClickListener {
    private final FindFacebookFriendsFragment target;

    SkipButtonClickListener(FindFacebookFriendsFragment_ViewBinding binding, FindFacebookFriendsFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.OnSkip(p0);
    }
}

/** ButterKnife's click listener of the find-friends button: calls the fragment's onFindFriendsClick. */
class FindFriendsButtonClickListener extends DebouncingOnClickListener {
    private final FindFacebookFriendsFragment target;

    FindFriendsButtonClickListener(FindFacebookFriendsFragment_ViewBinding binding, FindFacebookFriendsFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.onFindFriendsClick(p0);
    }
}
