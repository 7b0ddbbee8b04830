package com.ixdenex.android.view.ui.feed;

import com.ixdenex.android.model.IxdenexFeedItem;
import com.ixdenex.android.view.ui.ControllerException;

import java.util.List;

/** The feed screen as its presenter answers it. */
public interface FeedView {

    void showFeed(List<IxdenexFeedItem> feedItems, boolean hasLoadMore);

    void showError(ControllerException error);

    /** Empties the list. */
    void refreshFeed();
}
