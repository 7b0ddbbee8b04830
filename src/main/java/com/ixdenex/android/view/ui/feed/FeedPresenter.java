/*
 * Fetches the featured feed through a FeaturedFeedRepo built over the shared NetworkClient. It
 * copies each returned IxdenexFeedInfo into an IxdenexFeedItem and passes the list and its
 * has-more flag to the FeedView. Failures reach the view as a ControllerException that carries the
 * network error code.
 */
package com.ixdenex.android.view.ui.feed;

import com.ixdenex.android.core.data.feed.FeaturedRemote;
import com.ixdenex.android.core.data.model.IxdenexFeedInfo;
import com.ixdenex.android.core.repository.FeaturedFeedRepo;
import com.ixdenex.android.model.IxdenexFeedItem;
import com.ixdenex.android.network.NetworkException;
import com.ixdenex.android.network.client.NetworkClient;
import com.ixdenex.android.view.ui.ControllerException;

import java.util.ArrayList;
import java.util.List;

/** Loads the featured feed through the app's API and hands its items to the feed screen. */
class FeedPresenter {

    private final FeedView view;
    private final FeaturedFeedRepo repo = new FeaturedFeedRepo(new FeaturedRemote(NetworkClient.getInstance()));

    FeedPresenter(FeedView view) {
        this.view = view;
    }

    /** The feed from its first page. */
    void loadFeed() {
        repo.load(new FeaturedFeedRepo.Callback() {
            @Override
            public void onSuccess(boolean hasMore, IxdenexFeedInfo... data) {
                // Items keep the order of the returned data; an empty result still reaches the
                // view, as an empty list.
                List<IxdenexFeedItem> items = new ArrayList<>();
                for (IxdenexFeedInfo info : data) {
                    IxdenexFeedItem item = new IxdenexFeedItem();
                    item.setId(info.id);
                    item.setVideoUrl(info.video);
                    item.setThumbnailUrl(info.thumbnail);
                    item.setCaption(info.caption);
                    item.setAspectRatio(info.aspectRatio);
                    item.setWidth(info.width);
                    item.setHeight(info.height);
                    item.setUsername(info.username);
                    item.setProfileUrl(info.profile);
                    items.add(item);
                }
                view.showFeed(items, hasMore);
            }

            @Override
            public void onError(Throwable e) {
                // Only a NetworkException carries a code; any other throwable is reported with
                // code -1.
                int code = e instanceof NetworkException ? ((NetworkException) e).getErrorCode() : -1;
                view.showError(new ControllerException(e.getMessage(), code));
            }
        });
    }
}
