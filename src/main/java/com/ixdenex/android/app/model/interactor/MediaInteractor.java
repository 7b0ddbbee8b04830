/*
 * Turns the backend's clip categories into media buckets and a bucket's clips into Media, one page
 * at a time. loadBuckets makes one bucket per category on the first categories page. loadMedia
 * asks for a category's clips by its slug, or searches clips by the bucket's display name when the
 * bucket has no id; later pages follow the next-page URL the backend sent. deliver stores that URL
 * in nextPage, which hasMore and the next loadMedia read, so a bucket's first page must be loaded
 * before its further pages. When a source loader is set, loaded clips pass through it to mark
 * those the session has picked.
 */
package com.ixdenex.android.app.model.interactor;

import com.ixdenex.android.api.domain.pojo.ACAtomicClip;
import com.ixdenex.android.api.domain.pojo.ACCategoryClipsBundle;
import com.ixdenex.android.api.domain.pojo.ACClipCategory;
import com.ixdenex.android.api.domain.pojo.response.ACAtomicClipsListResponse;
import com.ixdenex.android.api.domain.pojo.response.ACClipCategoryListResponse;
import com.ixdenex.android.app.model.factory.BucketFactory;
import com.ixdenex.android.app.model.factory.MediaSourceFactory;
import com.ixdenex.android.app.model.loader.LocalSourceLoader;
import com.ixdenex.android.app.model.loader.SourceLoader;
import com.ixdenex.android.app.model.local.LocalMediaProvider;
import com.ixdenex.android.app.model.local.LocalMediaStore;
import com.ixdenex.android.app.model.network.api.ApiClient;
import com.ixdenex.android.app.model.network.manager.NetworkManager;
import com.ixdenex.android.app.model.pojo.Media;
import com.ixdenex.android.app.model.pojo.MediaBucket;
import com.ixdenex.android.util.ErrorMessages;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The motifs: the backend's clip categories as buckets, and the clips of a bucket (its category,
 * or a search for its name when it has no category), a page at a time.
 */
public class MediaInteractor {

    public interface BucketsCallback {
        void onLoaded(List<MediaBucket> buckets);

        /**
         * errorCode is either the HTTP status of a failed response or ErrorMessages.NO_CONNECTION
         * when offline or when the request fails.
         */
        void onError(int errorCode);
    }

    public interface MediaCallback {
        /**
         * hasMore is true when the backend sent a next-page URL with this page.
         */
        void onLoaded(List<Media> media, boolean hasMore);

        void onError(int errorCode);
    }

    private final LocalMediaProvider localMediaProvider;
    private final LocalMediaStore localMediaStore;
    private final ApiClient apiClient;
    private LocalSourceLoader localSourceLoader;
    private SourceLoader sourceLoader;
    /**
     * Next-page URL of the last page delivered, for whichever bucket loaded last; null before any
     * load and after a last page.
     */
    private String nextPage;

    public MediaInteractor(LocalMediaProvider localMediaProvider, LocalMediaStore localMediaStore, ApiClient apiClient) {
        this.localMediaProvider = localMediaProvider;
        this.localMediaStore = localMediaStore;
        this.apiClient = apiClient;
    }

    public void setLocalSourceLoader(LocalSourceLoader localSourceLoader) {
        this.localSourceLoader = localSourceLoader;
    }

    public void setSourceLoader(SourceLoader sourceLoader) {
        this.sourceLoader = sourceLoader;
    }

    public boolean hasMore() {
        return nextPage != null;
    }

    public void loadBuckets(final BucketsCallback callback) {
        // When offline, the error comes back at once and no request is sent.
        if (!NetworkManager.getInstance().isConnected()) {
            callback.onError(ErrorMessages.NO_CONNECTION);
            return;
        }
        // Only the first page of categories is requested, so categories past it never become
        // buckets.
        apiClient.clips().fetchClipCategories(1).enqueue(new Callback<ACClipCategoryListResponse>() {
            @Override
            public void onResponse(Call<ACClipCategoryListResponse> call, Response<ACClipCategoryListResponse> response) {
                // A failed status, or a success without a body, reports the HTTP status code.
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onError(response.code());
                    return;
                }
                List<MediaBucket> buckets = new ArrayList<>();
                for (ACClipCategory category : response.body().getResults()) {
                    // Each bucket gets the category slug as its id, which later sends loadMedia
                    // down the category branch rather than the search branch.
                    MediaBucket bucket = BucketFactory.create(MediaSourceFactory.IXDENEX_API.toMediaSource());
                    bucket.id = category.getSlug();
                    bucket.displayName = category.getDisplayName();
                    bucket.displayThumbnail = category.getImageUrl();
                    buckets.add(bucket);
                }
                callback.onLoaded(buckets);
            }

            @Override
            public void onFailure(Call<ACClipCategoryListResponse> call, Throwable t) {
                callback.onError(ErrorMessages.NO_CONNECTION);
            }
        });
    }

    /** The bucket's first page, or with first false the page after the last one loaded. */
    public void loadMedia(MediaBucket bucket, boolean first, final MediaCallback callback) {
        // A further page with no next URL returns without calling the callback at all. For
        // example, once a page arrives with next null, hasMore is false and loadMedia(bucket,
        // false, callback) does nothing.
        if (!first && nextPage == null) return;
        if (!NetworkManager.getInstance().isConnected()) {
            callback.onError(ErrorMessages.NO_CONNECTION);
            return;
        }
        // A bucket with an id is a category; one without an id is searched by its display name.
        if (bucket.id != null) {
            // The first page is page 1 of the category; later pages use the stored URL as it came
            // from the backend.
            Call<ACCategoryClipsBundle> call = first ? apiClient.clips().fetchCategoryClips(bucket.id, 1)
                    : apiClient.clips().fetchCategoryClipsByUrl(nextPage);
            call.enqueue(new Callback<ACCategoryClipsBundle>() {
                @Override
                public void onResponse(Call<ACCategoryClipsBundle> call, Response<ACCategoryClipsBundle> response) {
                    ACCategoryClipsBundle body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        callback.onError(response.code());
                        return;
                    }
                    deliver(body.getClips(), body.getNext(), callback);
                }

                @Override
                public void onFailure(Call<ACCategoryClipsBundle> call, Throwable t) {
                    callback.onError(ErrorMessages.NO_CONNECTION);
                }
            });
        } else {
            // The search uses displayName as the query, so a bucket with neither id nor name
            // searches with a null query.
            Call<ACAtomicClipsListResponse> call = first ? apiClient.clips().searchClips(bucket.displayName, 1)
                    : apiClient.clips().fetchClipsByUrl(nextPage);
            call.enqueue(new Callback<ACAtomicClipsListResponse>() {
                @Override
                public void onResponse(Call<ACAtomicClipsListResponse> call, Response<ACAtomicClipsListResponse> response) {
                    ACAtomicClipsListResponse body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        callback.onError(response.code());
                        return;
                    }
                    deliver(body.getResults(), body.getNext(), callback);
                }

                @Override
                public void onFailure(Call<ACAtomicClipsListResponse> call, Throwable t) {
                    callback.onError(ErrorMessages.NO_CONNECTION);
                }
            });
        }
    }

    private void deliver(List<ACAtomicClip> clips, String next, MediaCallback callback) {
        // nextPage is set before the callback runs, so hasMore called from onLoaded already sees
        // the new page's state.
        nextPage = next;
        List<Media> media = new ArrayList<>();
        // A null clip list is delivered as an empty list, still with the page's hasMore.
        if (clips != null) {
            for (ACAtomicClip clip : clips) media.add(toMedia(clip));
        }
        // markSelected sets each clip's selected flag on this same list before the caller sees it.
        callback.onLoaded(sourceLoader != null ? sourceLoader.markSelected(media) : media, next != null);
    }

    /**
     * Every backend clip becomes a VIDEO with the API media source, whatever its mime type.
     */
    private static Media toMedia(ACAtomicClip clip) {
        Media media = new Media();
        media.id = clip.getId();
        media.name = clip.getName();
        media.mimeType = clip.getMimeType();
        media.type = Media.Type.VIDEO;
        media.dataUrl = clip.getFile();
        media.thumbnailUrl = clip.getThumbnail();
        media.previewUrl = clip.getPreview();
        media.duration = clip.getDuration();
        media.author = clip.getUsername();
        media.createdTime = clip.getCreated();
        media.source = MediaSourceFactory.IXDENEX_API.toMediaSource();
        return media;
    }
}
