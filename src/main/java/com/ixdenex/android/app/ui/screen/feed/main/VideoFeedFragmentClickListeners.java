package com.ixdenex.android.app.ui.screen.feed.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** ButterKnife's click listener of the featured tab: calls the fragment's onFeaturedTabClicked. */
class FeaturedTabClickListener extends DebouncingOnClickListener {
    private final VideoFeedFragment target;

    FeaturedTabClickListener(VideoFeedFragment_ViewBinding binding, VideoFeedFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.onFeaturedTabClicked();
    }
}

/** ButterKnife's click listener of the following tab: calls the fragment's onFollowingTabClicked. */
class FollowingTabClickListener extends DebouncingOnClickListener {
    private final VideoFeedFragment target;

    FollowingTabClickListener(VideoFeedFragment_ViewBinding binding, VideoFeedFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        target.onFollowingTabClicked();
    }
}

/** The following page's social button: find friends or sign in, as its tag says. */
class SocialActionClick implements View.OnClickListener {
    private final VideoFeedFragment fragment;

    SocialActionClick(VideoFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onSocialActionClicked();
    }
}

/** The following page's load-new-content button. */
class LoadNewContentClick implements View.OnClickListener {
    private final VideoFeedFragment fragment;

    LoadNewContentClick(VideoFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadNewContent();
    }
}
