package com.ixdenex.android.app.ui.screen.feed.main;

import app.deeplink.DeepLinkManager;

/** Hands a made share link to the feed screen to share as text; a failed link shares nothing. */
class ShareLinkCallback implements DeepLinkManager.LinkCreatedCallback {
    private final VideoFeedPresenter presenter;

    ShareLinkCallback(VideoFeedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLinkCreated(String link, String error) {
        if (link != null && error == null) {
            presenter.getView().shareText(link);
        }
    }
}
