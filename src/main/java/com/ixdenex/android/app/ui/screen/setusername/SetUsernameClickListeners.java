package com.ixdenex.android.app.ui.screen.setusername;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** ButterKnife's click listener of the suggestion icon: calls onShowUsernameSuggestionClicked. */
class SuggestionClickListener extends DebouncingOnClickListener {
    private final SetUsernameFragment target;

    SuggestionClickListener(SetUsernameFragment_ViewBinding binding, SetUsernameFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.onShowUsernameSuggestionClicked();
    }
}

/** ButterKnife's click listener of the back icon: calls onBackClicked. */
class BackClickListener extends DebouncingOnClickListener {
    private final SetUsernameFragment target;

    BackClickListener(SetUsernameFragment_ViewBinding binding, SetUsernameFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.onBackClicked();
    }
}

/** ButterKnife's click listener of the log-in button: calls onLoginClicked. */
class LoginClickListener extends DebouncingOnClickListener {
    private final SetUsernameFragment target;

    LoginClickListener(SetUsernameFragment_ViewBinding binding, SetUsernameFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.onLoginClicked();
    }
}
