/*
 * Forwards clicks on the back icon to the user feed fragment's onBackClicked. ButterKnife's
 * DebouncingOnClickListener drops rapid repeat clicks before it calls doClick.
 */
package com.ixdenex.android.app.ui.screen.feed.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** The back icon's click, bound by UserFeedFragment_ViewBinding. */
class BackClickListener extends DebouncingOnClickListener {
    private final UserFeedFragment_ViewBinding binding;
    private final UserFeedFragment target;

    BackClickListener(UserFeedFragment_ViewBinding binding, UserFeedFragment target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onBackClicked();
    }
}
