/*
 * Loads the feed of followed users page by page, converting each entry with VideoRemote.toInfo.
 * The first page is requested through the shared NetworkClient. Later pages go through pageClient,
 * following the address kept from the previous answer. Both paths end in deliver, which stores
 * that address and reports whether another page exists, so load must have answered before loadNext
 * can go past an empty last page.
 */
package com.ixdenex.android.core.data.feed;

import com.google.gson.JsonObject;
import com.ixdenex.android.core.data.model.IxdenexInfo;
import com.ixdenex.android.core.data.remote.VideoRemote;
import com.ixdenex.android.domain.entity.common.LoadableItemList;
import com.ixdenex.android.network.NetworkException;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.network.api.RequestCallback;
import com.ixdenex.android.network.client.NetworkClient;

import java.util.Map;

import api.endpoints.FeaturedApi;
import app.callback.BoundResponseHandler;

/** The feed of the users the signed-in user follows, page by page. */
public class FollowingRemote {
    public interface Callback {
        void onSuccess(boolean hasMore, IxdenexInfo... data);

        void onError(Throwable e);
    }

    private final ApiClient listClient;
    private final ApiClient pageClient;
    /**
     * Null until a page has answered and after the last one. deliver sets it, and loadNext reads
     * it.
     */
    private String nextPageUrl;

    public FollowingRemote(ApiClient listClient, ApiClient pageClient) {
        this.listClient = listClient;
        this.pageClient = pageClient;
    }

    public void load(final Callback callback) {
        // FeaturedApi's fetchRecommendedLomotifs is the following feed (video/ixdenex/feed/following/).
        NetworkClient.getInstance().api(FeaturedApi.class).fetchRecommendedLomotifs(
                new BoundResponseHandler<LoadableItemList<com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo>>(null) {
                    @Override
                    public void onSuccess(int statusCode, LoadableItemList<com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo> response, Map<String, String> headers) {
                        deliver(response, callback);
                    }

                    @Override
                    public void onFailure(int statusCode, int errorCode, JsonObject body, Throwable throwable) {
                        callback.onError(new NetworkException(statusCode, errorCode, body, throwable));
                    }
                });
    }

    /** The next page; with none left, an empty last page. */
    public void loadNext(final Callback callback) {
        // With no stored address, either before the first answer or after the last page, this
        // reports hasMore false with no items and sends no request.
        if (nextPageUrl == null) {
            callback.onSuccess(false);
            return;
        }
        pageClient.getVideosPage(nextPageUrl, new RequestCallback<LoadableItemList<com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo>>() {
            @Override
            public void onSuccess(LoadableItemList<com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo> response, Map<String, String> headers) {
                deliver(response, callback);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, LoadableItemList<com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo> response, Throwable error) {
                // Here the exception carries the parsed page object, where a first-page failure
                // carries the raw JSON body.
                callback.onError(new NetworkException(statusCode, errorCode, response, error));
            }
        });
    }

    /**
     * Shared by both paths, so a first page and a later page update nextPageUrl and map their
     * entries in the same way.
     */
    private void deliver(LoadableItemList<com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo> response, Callback callback) {
        nextPageUrl = response == null ? null : response.getNextItemListUrl();
        // A null response gives 0 entries and clears nextPageUrl, so the caller gets an empty page
        // marked as the last one.
        int count = response == null ? 0 : response.getItems().size();
        IxdenexInfo[] videos = new IxdenexInfo[count];
        for (int i = 0; i < count; i++) {
            videos[i] = VideoRemote.toInfo(response.getItems().get(i));
        }
        // hasMore is true exactly when the backend gave a next address, whatever this page's size.
        callback.onSuccess(nextPageUrl != null, videos);
    }
}
