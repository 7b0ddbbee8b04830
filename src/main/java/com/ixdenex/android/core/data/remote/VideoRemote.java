/*
 * Pages through a user's videos and loads single videos from the backend, converting domain
 * entities into the older IxdenexInfo model. getUserVideos asks listClient for the first page, and
 * getNextVideos asks pageClient for the address the previous page named. Both share the page
 * adapter, which stores that address in nextPageUrl, so the field carries state between
 * consecutive calls and every successful page replaces it. toInfo is the one conversion used by
 * both the list path and the single-video path.
 */
package com.ixdenex.android.core.data.remote;

import com.ixdenex.android.core.data.model.IxdenexInfo;
import com.ixdenex.android.domain.entity.common.LoadableItemList;
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexAudio;
import com.ixdenex.android.network.NetworkException;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.network.api.RequestCallback;

import java.util.Map;

/**
 * A user's videos from the backend, page by page, in the listing form the older screens map
 * from. It keeps the address of the next page of the last list it loaded.
 */
public class VideoRemote {
    public interface Callback {
        void onVideosLoaded(boolean hasNext, IxdenexInfo... videos);

        void onError(Throwable cause);
    }

    public interface InfoCallback {
        void onSuccess(IxdenexInfo data);

        void onError(Throwable e);
    }

    private final ApiClient listClient;
    private final ApiClient pageClient;
    /**
     * Null means no further page is known: before the first load, after resetPaging, or after a
     * page that named no next one.
     */
    private String nextPageUrl;

    public VideoRemote(ApiClient listClient, ApiClient pageClient) {
        this.listClient = listClient;
        this.pageClient = pageClient;
    }

    /** The first page of this user's videos. */
    public void getUserVideos(String username, Callback callback) {
        // nextPageUrl is not cleared here; it is replaced only when this first page arrives, so a
        // getNextVideos call in between still follows the previous list.
        listClient.getUserVideos(username, page(callback));
    }

    /** Forgets the next page: the next list starts from its first page. */
    public void resetPaging() {
        nextPageUrl = null;
    }

    /** The next page of the last list; with none left, an empty last page. */
    public void getNextVideos(Callback callback) {
        if (nextPageUrl == null) {
            // Answers at once on the calling thread, with hasNext false and an empty array, and
            // sends no request.
            callback.onVideosLoaded(false);
            return;
        }
        pageClient.getVideosPage(nextPageUrl, page(callback));
    }

    /** LikeApi's fetchIxdenexLikeInfo is the video's removal (DELETE video/ixdenex/{id}/); the answer is the removed video. */
    public void loadInfo(String videoId, final InfoCallback callback) {
        com.ixdenex.android.network.client.NetworkClient.getInstance().api(api.endpoints.LikeApi.class).fetchIxdenexLikeInfo(videoId,
                new app.callback.BoundResponseHandler<com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo>(null) {
                    @Override
                    public void onSuccess(int statusCode, com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo response, Map<String, String> headers) {
                        // A null body gives an empty IxdenexInfo rather than an error.
                        callback.onSuccess(response == null ? new IxdenexInfo() : toInfo(response));
                    }

                    @Override
                    public void onFailure(int statusCode, int errorCode, com.google.gson.JsonObject body, Throwable throwable) {
                        callback.onError(new NetworkException(statusCode, errorCode, body, throwable));
                    }
                });
    }

    private RequestCallback<LoadableItemList<com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo>> page(final Callback callback) {
        return new RequestCallback<LoadableItemList<com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo>>() {
            @Override
            public void onSuccess(LoadableItemList<com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo> response, Map<String, String> headers) {
                // The address is stored before the callback runs, so a getNextVideos call made
                // from inside onVideosLoaded already sees it.
                nextPageUrl = response == null ? null : response.getNextItemListUrl();
                // Example: a page of 3 items that names a next page gives an array of 3 and
                // hasNext true. A last page of 2 gives 2 and hasNext false, after which
                // getNextVideos answers empty without a request.
                int count = response == null ? 0 : response.getItems().size();
                IxdenexInfo[] videos = new IxdenexInfo[count];
                for (int i = 0; i < count; i++) {
                    videos[i] = toInfo(response.getItems().get(i));
                }
                callback.onVideosLoaded(nextPageUrl != null, videos);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, LoadableItemList<com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo> response, Throwable error) {
                // A failed page leaves nextPageUrl unchanged, so calling getNextVideos again
                // retries the same page.
                callback.onError(new NetworkException(statusCode, errorCode, response, error));
            }
        };
    }

    /**
     * The owner is copied only when present. Data and its Dimensions are always created, with
     * width and height copied as given.
     */
    public static IxdenexInfo toInfo(com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo source) {
        IxdenexInfo info = new IxdenexInfo();
        info.id = source.getId();
        info.video = source.getVideoUrl();
        info.image = source.getThumbnailUrl();
        info.caption = source.getCaption();
        info.aspectRatio = source.getAspectRatio();
        info.created = source.getCreated();
        info.likes = source.getLikesCount();
        info.comments = source.getCommentsCount();
        info.privacy = source.getPrivacy();
        info.liked = source.getLiked();
        if (source.getUser() != null) {
            info.user = UserRemote.toUser(source.getUser());
        }
        // Data, Dimensions and Audio are inner classes of IxdenexInfo, so each is created through
        // the info instance.
        info.data = info.new Data();
        info.data.dimensions = info.new Dimensions();
        info.data.dimensions.width = source.getWidth();
        info.data.dimensions.height = source.getHeight();
        // Only the first audio entry is kept; an empty list leaves data.audio null.
        if (!source.getAudio().isEmpty()) {
            IxdenexAudio audio = source.getAudio().get(0);
            info.data.audio = info.new Audio();
            info.data.audio.id = audio.getId();
            info.data.audio.title = audio.getTitle();
            info.data.audio.artist = audio.getArtist();
            info.data.audio.album = audio.getAlbumName();
        }
        return info;
    }
}
