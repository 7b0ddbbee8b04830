/*
 * setContext and attachView must be called before any load, since loads read the context and call
 * the view at once. Each loadMusic bumps loadId and clears nextPage; the load it starts keeps that
 * id, and its answer reaches the view on the main thread only if the id still equals loadId and a
 * view is attached. A successful catalogue answer stores the server's next-page address in
 * nextPage, which loadMoreMusic follows under the same id. Local music is fetched in one go on a
 * background thread and never has a next page.
 */
package com.ixdenex.android.view.ui.select.music;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixdenex.android.api.domain.pojo.ACMDEntry;
import com.ixdenex.android.api.domain.pojo.ACMDSearchEntry;
import com.ixdenex.android.api.domain.pojo.response.ACMDEntryListResponse;
import com.ixdenex.android.api.domain.pojo.response.ACMDSearchEntryListResponse;
import com.ixdenex.android.app.data.usecase.media.GetLocalMusicList;
import com.ixdenex.android.app.domain.media.generic.pojo.MediaSource;
import com.ixdenex.android.media.Media;
import com.ixdenex.android.media.loader.MediaLoadMoreException;
import com.ixdenex.android.platform.data.di.api.DependencyResolver;
import com.ixdenex.android.util.ErrorMessages;
import com.ixdenex.android.util.thread.ThreadPools;
import com.ixdenex.android.view.ui.ControllerException;
import com.ixdenex.android.view.ui.select.item.MusicItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.coroutines.AppDispatcherProvider;
import app.music.discovery.MusicDiscoveryApi;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads a music picker page's songs and hands them to its view. Type 0 is the device's music (the
 * media store, all at once); type 1 is the app's catalogue through the music API: the recommended
 * songs, or the search results of a keyword, a page at a time (the next page from the address the
 * server gives).
 */
public class MusicPresenter {

    /**
     * Any type other than this one goes to the catalogue API; the list's source id is the type,
     * while each catalogue song gets source id 1.
     */
    private static final int TYPE_LOCAL = 0;

    /**
     * Every view call is posted here, so it runs on the main thread whichever thread the loader or
     * network callback ran on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only the application context is kept, so the presenter holds no activity.
     */
    private Context context;
    private MusicDiscoveryApi api;
    private MusicView view;
    private Media selectedMedia;
    /**
     * The next-page address from the last successful answer; null means there is none.
     */
    private String nextPage;
    /** Counts the loads, so the answer of a load that a newer one replaced is dropped. */
    private int loadId;

    /**
     * Must come before any load: api() and loadLocalMusic read the context.
     */
    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void attachView(MusicView view) {
        this.view = view;
    }

    /**
     * Only stored and returned for the view; the loads here never read it.
     */
    public void setSelectedMedia(Media media) {
        this.selectedMedia = media;
    }

    public Media getSelectedMedia() {
        return selectedMedia;
    }

    /** The first page of the songs (of the keyword's search when there is one). */
    public void loadMusic(final int type, String keyword) {
        // Bumping the counter makes every earlier answer stale, e.g. loadId goes from 3 to 4, and
        // a callback made with 3 that arrives later is dropped.
        final int id = ++loadId;
        nextPage = null;
        view.onSearchCleared(type);
        if (type == TYPE_LOCAL) {
            loadLocalMusic(id);
            return;
        }
        MusicDiscoveryApi api = api();
        if (keyword == null || keyword.trim().isEmpty()) {
            // Asks for page 1, with a Cache-Control value that accepts a cached answer up to 86400
            // seconds (one day) stale.
            api.getRecommendedSongs("public, max-stale=86400", 1).enqueue(new EntriesCallback(id, type, false));
        } else {
            // The search country is the default locale's, or "US" when the locale has none.
            String country = Locale.getDefault().getCountry();
            api.searchMusic(keyword.trim(), country.isEmpty() ? "US" : country).enqueue(new SearchCallback(id, type, false));
        }
    }

    /** The next page of the list shown; the view hears onNoMoreMusic when there is none. */
    public void loadMoreMusic(int type, String keyword) {
        // Local music comes whole, so it never has a next page.
        if (type == TYPE_LOCAL || nextPage == null) {
            view.onNoMoreMusic(type);
            return;
        }
        // The id is not bumped: this page extends the current list, and a newer loadMusic still
        // makes it stale.
        int id = loadId;
        MusicDiscoveryApi api = api();
        // The keyword picks the endpoint and the answer type, so it must be the same one the first
        // page was loaded with.
        if (keyword == null || keyword.trim().isEmpty()) {
            api.getEntryListByUrl(nextPage).enqueue(new EntriesCallback(id, type, true));
        } else {
            api.getSearchByUrl(nextPage).enqueue(new SearchCallback(id, type, true));
        }
    }

    /**
     * Created on first use and reused afterwards.
     */
    private MusicDiscoveryApi api() {
        if (api == null) {
            api = DependencyResolver.createService(context, MusicDiscoveryApi.class);
        }
        return api;
    }

    private void loadLocalMusic(final int id) {
        // runBlocking below blocks this background thread until the loader's suspending call
        // finishes.
        ThreadPools.getInstance().getBackgroundExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final List<MusicItem> items = new ArrayList<>();
                Throwable failure = null;
                try {
                    GetLocalMusicList loader = new GetLocalMusicList(context.getContentResolver(), AppDispatcherProvider.INSTANCE);
                    // the loader's suspending call, run to its end on this background thread
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    kotlin.Pair<? extends List<com.ixdenex.android.domain.entity.media.Media>, String> result = BuildersKt.runBlocking(
                            EmptyCoroutineContext.INSTANCE, (scope, continuation) -> loader.loadMedia((kotlin.coroutines.Continuation) continuation));
                    // Only the pair's first value, the songs, is used.
                    List<com.ixdenex.android.domain.entity.media.Media> songs = result.getFirst();
                    for (com.ixdenex.android.domain.entity.media.Media song : songs) {
                        items.add(new MusicItem(localMedia(song)));
                    }
                } catch (RuntimeException | InterruptedException e) {
                    // A failure is handed to the view's showError with code -1.
                    failure = e;
                }
                // Copied into a final variable so the Runnable below can read it.
                final Throwable error = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops a stale result, or one arriving after the view was detached.
                        if (id != loadId || view == null) {
                            return;
                        }
                        if (error != null) {
                            view.showError(exception(error, -1));
                        } else {
                            // false: the local list is complete, so there is no next page.
                            view.onMusicLoaded(TYPE_LOCAL, source(TYPE_LOCAL), items, false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the list's source: its id is the type, and it is marked local only for type 0.
     */
    private static MediaSource source(int type) {
        MediaSource source = new MediaSource();
        source.local = type == TYPE_LOCAL;
        source.id = type;
        source.name = type == TYPE_LOCAL ? "local" : "ixdenex";
        return source;
    }

    private static Media localMedia(com.ixdenex.android.domain.entity.media.Media song) {
        Media media = new Media();
        media.setSourceId(TYPE_LOCAL);
        media.setId(song.getId());
        media.setName(song.getTitle());
        media.setAuthor(song.getArtistName());
        media.setCollection(song.getBucketName());
        media.setMimeType(song.getMimeType());
        media.setType(Media.Type.AUDIO);
        media.setDataUrl(song.getDataUrl());
        // The preview is the file itself, so the player plays the whole local file.
        media.setPreviewUrl(song.getDataUrl());
        media.setThumbnailUrl(song.getThumbnailUrl());
        media.setDuration(song.getDuration());
        return media;
    }

    private static Media remoteMedia(String id, String name, String artist, String collection, String previewUrl,
                                     String fullSongUrl, String artworkUrl, int durationSeconds) {
        Media media = new Media();
        media.setSourceId(1);
        media.setId(id);
        media.setName(name);
        media.setAuthor(artist);
        media.setCollection(collection);
        media.setType(Media.Type.AUDIO);
        media.setPreviewUrl(previewUrl);
        // Without a full-song address the data address falls back to the preview.
        media.setDataUrl(fullSongUrl != null ? fullSongUrl : previewUrl);
        media.setThumbnailUrl(artworkUrl);
        // Seconds to milliseconds, e.g. 30 becomes 30000; the long factor keeps the product from
        // overflowing int.
        media.setDuration(durationSeconds * 1000L);
        return media;
    }

    /** The view's error: the HTTP status, or no connection (0) when the call failed. */
    private ControllerException exception(Throwable cause, int code) {
        // The cause's message is preferred; the ErrorMessages text for the code is used only when
        // there is no message, e.g. a network failure without one.
        ControllerException exception = new ControllerException(
                cause != null && cause.getMessage() != null ? cause.getMessage() : ErrorMessages.getErrorMessage(context, code), code);
        if (cause != null) {
            exception.initCause(cause);
        }
        return exception;
    }

    /** One page's answer, common to the two kinds of list. */
    private abstract class PageCallback<T> implements Callback<T> {
        /**
         * The loadId this request was made under.
         */
        private final int id;
        private final int type;
        /**
         * Whether this is a next page; it decides how errors are routed and whether onNoMoreMusic
         * follows.
         */
        private final boolean more;

        PageCallback(int id, int type, boolean more) {
            this.id = id;
            this.type = type;
            this.more = more;
        }

        /**
         * Returns the next page's address, or null on the last page.
         */
        abstract String next(T body);

        abstract List<MusicItem> items(T body);

        @Override
        public void onResponse(Call<T> call, final Response<T> response) {
            // Checked on the main thread, since only there are loadId and view read and changed.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (id != loadId || view == null) {
                        return;
                    }
                    T body = response.body();
                    // A non-2xx status or an empty body counts as failure, with the status as
                    // code, e.g. 503 gives "HTTP 503".
                    if (!response.isSuccessful() || body == null) {
                        fail(new IllegalStateException("HTTP " + response.code()), response.code());
                        return;
                    }
                    // nextPage is set before the view hears of the items, so a loadMoreMusic
                    // started from onMusicLoaded already follows the new address.
                    nextPage = next(body);
                    view.onMusicLoaded(type, source(type), items(body), nextPage != null);
                    // Only next-page loads report the end this way; a first page says it through
                    // the hasMore flag.
                    if (more && nextPage == null) {
                        view.onNoMoreMusic(type);
                    }
                }
            });
        }

        @Override
        public void onFailure(Call<T> call, final Throwable t) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (id == loadId && view != null) {
                        // No response at all: reported with the no-connection code.
                        fail(t, ErrorMessages.NO_CONNECTION);
                    }
                }
            });
        }

        private void fail(Throwable cause, int code) {
            // A next-page failure goes to onLoadMoreError, wrapped with the list type and code; a
            // first page goes to onSearchError for a search and to showError for the recommended
            // songs.
            if (more) {
                MediaLoadMoreException loadMore = new MediaLoadMoreException(type, code, String.valueOf(cause.getMessage()));
                loadMore.initCause(cause);
                view.onLoadMoreError(exception(loadMore, code));
            } else if (this instanceof SearchCallback) {
                view.onSearchError(exception(cause, code));
            } else {
                view.showError(exception(cause, code));
            }
        }
    }

    private class EntriesCallback extends PageCallback<ACMDEntryListResponse> {
        EntriesCallback(int id, int type, boolean more) {
            super(id, type, more);
        }

        @Override
        String next(ACMDEntryListResponse body) {
            return body.getNext();
        }

        @Override
        List<MusicItem> items(ACMDEntryListResponse body) {
            List<MusicItem> items = new ArrayList<>();
            if (body.getResults() != null) {
                for (ACMDEntry e : body.getResults()) {
                    // The album art address is preferred, with the artwork address as fallback.
                    items.add(new MusicItem(remoteMedia(e.getId(), e.getName(), e.getArtist(), e.getCollection(),
                            e.getPreviewUrl(), e.getFullSongUrl(), e.getAlbumArtUrl() != null ? e.getAlbumArtUrl() : e.getArtworkUrl(),
                            e.getDuration())));
                }
            }
            return items;
        }
    }

    private class SearchCallback extends PageCallback<ACMDSearchEntryListResponse> {
        SearchCallback(int id, int type, boolean more) {
            super(id, type, more);
        }

        @Override
        String next(ACMDSearchEntryListResponse body) {
            return body.getNext();
        }

        @Override
        List<MusicItem> items(ACMDSearchEntryListResponse body) {
            List<MusicItem> items = new ArrayList<>();
            if (body.getResults() != null) {
                for (ACMDSearchEntry e : body.getResults()) {
                    // The music id is preferred, falling back to the entry id; this id is what
                    // MusicController compares when the same song is tapped again.
                    items.add(new MusicItem(remoteMedia(e.getMusicId() != null ? e.getMusicId() : e.getId(), e.getName(),
                            e.getArtist(), e.getCollection(), e.getPreviewUrl(), e.getFullSongUrl(), e.getArtworkUrl(),
                            e.getDuration())));
                }
            }
            return items;
        }
    }
}
