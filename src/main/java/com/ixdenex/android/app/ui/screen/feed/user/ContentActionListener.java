package com.ixdenex.android.app.ui.screen.feed.user;

import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;

/** Pull to refresh reloads the user's feed; reaching its end loads the next page. */
class ContentActionListener implements ContentAwareRecyclerView.ContentActionListener {
    private final UserFeedFragment fragment;

    ContentActionListener(UserFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.presenter != null) {
            fragment.presenter.loadFeed(true);
        }
    }

    @Override
    public void onLoadMore() {
        if (fragment.presenter != null) {
            fragment.presenter.loadMore();
        }
    }
}
