/*
 * Loads the featured feed a page at a time and maps each entry to the flat IxdenexFeedInfo that
 * the older screens read. load asks for the first page by the type "featured". Each answer stores
 * the next page's address in nextPageUrl, which loadNext follows until the backend sends none.
 * Both requests share one handler built by page, so first and later pages are mapped and reported
 * the same way.
 */
package com.ixdenex.android.core.data.feed;

import com.google.gson.JsonObject;
import com.ixdenex.android.core.data.model.IxdenexFeedInfo;
import com.ixdenex.android.domain.entity.common.LoadableItemList;
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo;
import com.ixdenex.android.network.NetworkException;
import com.ixdenex.android.network.client.NetworkClient;

import java.util.Map;

import api.endpoints.FeaturedApi;
import app.callback.BoundResponseHandler;

/** The featured feed, page by page; it keeps the address of the next page. */
public class FeaturedRemote {
    public interface Callback {
        void onSuccess(boolean hasMore, IxdenexFeedInfo... data);

        void onError(Throwable e);
    }

    private final NetworkClient client;
    /**
     * Null until a page has answered and after the last page. Whichever answer lands last sets it.
     */
    private String nextPageUrl;

    public FeaturedRemote(NetworkClient client) {
        this.client = client;
    }

    public void load(Callback callback) {
        client.api(FeaturedApi.class).fetchLomotifsByType("featured", page(callback));
    }

    /** The next page; with none left, an empty last page. */
    public void loadNext(Callback callback) {
        // Before any page has answered, or once paging has ended, this reports hasMore false with
        // no items and sends no request.
        if (nextPageUrl == null) {
            callback.onSuccess(false);
            return;
        }
        // The stored address is passed whole, as the backend gave it.
        client.api(FeaturedApi.class).fetchFeaturedByCategory(nextPageUrl, page(callback));
    }

    private BoundResponseHandler<LoadableItemList<IxdenexInfo>> page(final Callback callback) {
        return new BoundResponseHandler<LoadableItemList<IxdenexInfo>>(null) {
            @Override
            public void onSuccess(int statusCode, LoadableItemList<IxdenexInfo> response, Map<String, String> headers) {
                // A null response ends paging and yields an empty array. Otherwise the next
                // address comes from the page itself.
                nextPageUrl = response == null ? null : response.getNextItemListUrl();
                // count is 0 for a null response, so the loop never touches it.
                int count = response == null ? 0 : response.getItems().size();
                IxdenexFeedInfo[] videos = new IxdenexFeedInfo[count];
                for (int i = 0; i < count; i++) {
                    IxdenexInfo source = response.getItems().get(i);
                    IxdenexFeedInfo info = new IxdenexFeedInfo();
                    info.id = source.getId();
                    info.video = source.getVideoUrl();
                    info.caption = source.getCaption();
                    info.aspectRatio = source.getAspectRatio();
                    info.thumbnail = source.getThumbnailUrl();
                    info.width = source.getWidth();
                    info.height = source.getHeight();
                    // An entry without a user leaves username and profile unset.
                    if (source.getUser() != null) {
                        info.username = source.getUser().getUsername();
                        info.profile = source.getUser().getImageUrl();
                    }
                    videos[i] = info;
                }
                // hasMore follows whether a next address came back, not whether this page had
                // items. A page of 20 with no next address reports false, while an empty page that
                // has one reports true.
                callback.onSuccess(nextPageUrl != null, videos);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject body, Throwable throwable) {
                // The failure is reported with its status, error code, JSON body and cause wrapped
                // in one NetworkException.
                callback.onError(new NetworkException(statusCode, errorCode, body, throwable));
            }
        };
    }
}
