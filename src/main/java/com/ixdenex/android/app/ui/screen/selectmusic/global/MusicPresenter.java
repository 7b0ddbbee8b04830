/*
 * Runs an older music screen's song list against a remote source, with a cache holding the top
 * songs and their next-page token. The top songs and a keyword search share one view, and keyword
 * is the switch: null means top songs, non-null means search results. Every callback checks it, or
 * compares its own keyword with it, before reporting, so a reply that lands after the user
 * switched lists is dropped. Suggestion replies are stamped with suggestionRequest, which search
 * and reloadMusic also bump, so only the latest request reports. Work runs through
 * MusicUseCaseExecutor, and the player queue's listener lives from the constructor to onDestroy.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global;

import android.text.TextUtils;

import com.ixdenex.android.api.domain.pojo.response.ACMDEntryListResponse;
import com.ixdenex.android.api.domain.pojo.response.ACMDSearchEntryListResponse;
import com.ixdenex.android.app.data.event.MusicEvent;
import com.ixdenex.android.app.data.event.MusicPlayerEvent;
import com.ixdenex.android.app.domain.common.navigation.Navigator;
import com.ixdenex.android.app.domain.main.music.pojo.SuggestionItem;
import com.ixdenex.android.app.domain.project.pojo.ProjectMetadata;
import com.ixdenex.android.app.model.pojo.Media;
import com.ixdenex.android.app.model.util.ModelUtils;
import com.ixdenex.android.core.data.bus.queue.MusicPlayerEventQueue;
import com.ixdenex.android.core.data.source.event.MusicEventSource;
import com.ixdenex.android.core.service.music.player.MusicPlayerManager;
import com.ixdenex.android.platform.domain.usecase.music.MusicCacheDataSource;
import com.ixdenex.android.platform.domain.usecase.music.MusicLocalDataSource;
import com.ixdenex.android.platform.domain.usecase.music.MusicRemoteDataSource;
import com.ixdenex.android.platform.domain.usecase.music.MusicResponseMapper;
import com.ixdenex.android.platform.domain.usecase.pipeline.MusicUseCaseExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.mvp.WeakRefViewPresenter;

/**
 * The catalogue's songs for the older music screen: the top songs (page by page, the last list kept
 * to go back to after a search), a search by keyword (the project's initial search term first, when
 * it has one) with suggestions while the user types (earlier searches, then matching titles and
 * artists), a song's preview, and the pick announced.
 */
public class MusicPresenter extends WeakRefViewPresenter<MusicView> {

    /**
     * At most this many words go out per suggestion list, earlier searches first.
     */
    private static final int MAX_SUGGESTIONS = 10;

    private final MusicPlayerManager playerManager;
    private final ProjectMetadata projectMetadata;
    private final ModelUtils modelUtils;
    private final MusicRemoteDataSource remoteDataSource;
    private final MusicLocalDataSource localDataSource;
    private final MusicCacheDataSource cacheDataSource;
    private final MusicResponseMapper responseMapper;
    private final MusicEventSource<MusicEvent> musicEventSource;
    private final MusicPlayerEventQueue<MusicPlayerEvent> playerEventQueue;
    private final MusicUseCaseExecutor executor;

    /**
     * Makes onStart load only once per presenter, so a restarted screen keeps its list instead of
     * loading again.
     */
    private boolean started;
    /** The keyword searched, null while the top songs are shown. */
    private String keyword;
    /**
     * Next-page token of the current search; while it is null, loadMoreSearch does nothing.
     */
    private volatile String searchNextPage;
    /**
     * Each suggestion request takes the next value; a reply reports only if no later suggestion
     * request, search or reloadMusic has bumped it since.
     */
    private int suggestionRequest;
    /**
     * The song last announced, compared by selectMedia so the same song is not announced twice.
     */
    private Media selectedMedia;

    public MusicPresenter(MusicPlayerManager playerManager, ProjectMetadata projectMetadata, ModelUtils modelUtils,
                          MusicRemoteDataSource remoteDataSource, MusicLocalDataSource localDataSource,
                          MusicCacheDataSource cacheDataSource, MusicResponseMapper responseMapper,
                          MusicEventSource<MusicEvent> musicEventSource,
                          MusicPlayerEventQueue<MusicPlayerEvent> playerEventQueue, Navigator navigator,
                          MusicUseCaseExecutor executor) {
        this.playerManager = playerManager;
        this.projectMetadata = projectMetadata;
        this.modelUtils = modelUtils;
        this.remoteDataSource = remoteDataSource;
        this.localDataSource = localDataSource;
        this.cacheDataSource = cacheDataSource;
        this.responseMapper = responseMapper;
        this.musicEventSource = musicEventSource;
        this.playerEventQueue = playerEventQueue;
        this.executor = executor;
        // Every player event's state reaches the view until onDestroy removes this listener.
        playerEventQueue.setListener(event -> getView().onPlayerStateChanged(event.getState()));
    }

    @Override
    public void onStart() {
        if (started) {
            return;
        }
        started = true;
        // The first of the project's initial search terms opens the screen on that search, marked
        // as a deep link; without one, the top songs load.
        if (projectMetadata != null && !projectMetadata.getInitialSearchTerms().isEmpty()) {
            search(projectMetadata.getInitialSearchTerms().get(0), ProjectMetadata.MusicSearchType.DEEPLINK);
        } else {
            loadMusic();
        }
    }

    /** The top songs again, from the server. */
    public void loadMusic() {
        // Set before the request, so the callbacks report unless a search starts while it runs.
        keyword = null;
        getView().onLoadMusicStarted();
        executor.execute(() -> {
            // A null page asks for the first page.
            ACMDEntryListResponse response = remoteDataSource.getSongs(null);
            // The filtered songs and the next token go into the cache, and the whole cached list
            // is read back, so the view and reloadMusic see the same list.
            cacheDataSource.put(executor.filter(responseMapper.mapSongs(response.getResults())), response.getNext(), true);
            return cacheDataSource.getSongs();
        }, new MusicUseCaseExecutor.Callback<List<Media>>() {
            @Override
            public void onSuccess(List<Media> songs) {
                // If a search began meanwhile, the result is not shown, though the cache already
                // holds it for reloadMusic.
                if (keyword == null) {
                    getView().onLoadMusicSucceeded(songs, cacheDataSource.getNextPage() != null);
                }
            }

            @Override
            public void onError(Exception error) {
                if (keyword == null) {
                    getView().onLoadMusicFailed(errorCode(error));
                }
            }
        });
    }

    /** Back to the top songs: the list loaded last, else from the server. */
    public void reloadMusic() {
        keyword = null;
        // Bumping the counter drops any suggestion reply still on its way.
        suggestionRequest++;
        // Uses the cached top songs when there are any, with no request.
        if (cacheDataSource.isEmpty()) {
            loadMusic();
        } else {
            getView().onLoadMusicSucceeded(cacheDataSource.getSongs(), cacheDataSource.getNextPage() != null);
        }
    }

    /** The list shown, loaded again. */
    public void refresh() {
        if (keyword != null) {
            search(keyword, ProjectMetadata.MusicSearchType.USER_INPUT);
        } else {
            loadMusic();
        }
    }

    /** The next page of the list shown. */
    public void loadMore() {
        if (keyword != null) {
            loadMoreSearch();
        } else {
            loadMoreMusic();
        }
    }

    public void loadMoreMusic() {
        // A null token means the top songs have no more pages.
        final String next = cacheDataSource.getNextPage();
        if (keyword != null || next == null) {
            return;
        }
        getView().onLoadMoreMusicStarted();
        executor.execute(() -> {
            ACMDEntryListResponse response = remoteDataSource.getSongs(next);
            List<Media> page = executor.filter(responseMapper.mapSongs(response.getResults()));
            cacheDataSource.put(page, response.getNext(), false);
            // Only the new page is returned, for the view to append.
            return page;
        }, new MusicUseCaseExecutor.Callback<List<Media>>() {
            @Override
            public void onSuccess(List<Media> page) {
                if (keyword == null) {
                    getView().onLoadMoreMusicSucceeded(page, cacheDataSource.getNextPage() != null);
                }
            }

            @Override
            public void onError(Exception error) {
                if (keyword == null) {
                    getView().onLoadMoreMusicFailed(errorCode(error));
                }
            }
        });
    }

    /** The songs matching the keyword; the search is remembered for the suggestions. */
    public void search(final String searchKeyword, ProjectMetadata.MusicSearchType searchType) {
        // Set first, so replies of an earlier search with another keyword, or of the top songs,
        // are dropped from here on.
        keyword = searchKeyword;
        // Cleared so loadMoreSearch cannot fetch a page of the previous search while the first
        // page loads.
        searchNextPage = null;
        suggestionRequest++;
        if (projectMetadata != null) {
            projectMetadata.setSearchedKeyword(searchKeyword);
            projectMetadata.setMusicSearchType(searchType);
        }
        getView().onKeywordSelected(searchKeyword);
        getView().onSearchStarted(searchKeyword);
        // A one-element array lets the background lambda hand the next token to the callback,
        // since a lambda cannot assign a local variable.
        final String[] nextPage = new String[1];
        executor.execute(() -> {
            // The keyword is saved before the request, so even a failed search shows up among the
            // earlier searches in suggestions.
            localDataSource.saveKeyword(searchKeyword);
            return searchPage(searchKeyword, null, nextPage);
        }, new MusicUseCaseExecutor.Callback<List<Media>>() {
            @Override
            public void onSuccess(List<Media> songs) {
                // A reply whose keyword no longer equals the current one is dropped; after
                // reloadMusic the keyword is null and equals is false.
                if (searchKeyword.equals(keyword)) {
                    searchNextPage = nextPage[0];
                    getView().onSearchSucceeded(searchKeyword, songs, searchNextPage != null);
                }
            }

            @Override
            public void onError(Exception error) {
                if (searchKeyword.equals(keyword)) {
                    getView().onSearchFailed(searchKeyword, errorCode(error));
                }
            }
        });
    }

    public void loadMoreSearch() {
        // Both fields are copied first, so the request and its reply use the values from when the
        // page was asked for.
        final String searchKeyword = keyword;
        final String next = searchNextPage;
        if (searchKeyword == null || next == null) {
            return;
        }
        getView().onLoadMoreSearchStarted(searchKeyword);
        final String[] nextPage = new String[1];
        executor.execute(() -> searchPage(searchKeyword, next, nextPage), new MusicUseCaseExecutor.Callback<List<Media>>() {
            @Override
            public void onSuccess(List<Media> songs) {
                if (searchKeyword.equals(keyword)) {
                    searchNextPage = nextPage[0];
                    getView().onLoadMoreSearchSucceeded(searchKeyword, songs, searchNextPage != null);
                }
            }

            @Override
            public void onError(Exception error) {
                if (searchKeyword.equals(keyword)) {
                    // A failed next page is reported through onKeywordError, while a failed first
                    // page goes through onSearchFailed.
                    getView().onKeywordError(searchKeyword, errorCode(error));
                }
            }
        });
    }

    /**
     * nextPage[0] is written before mapping; if the request throws, it stays unset.
     */
    private List<Media> searchPage(String searchKeyword, String page, String[] nextPage) throws Exception {
        ACMDSearchEntryListResponse response = remoteDataSource.search(searchKeyword, page);
        nextPage[0] = response.getNext();
        return executor.filter(responseMapper.mapSearchResults(response.getResults()));
    }

    /** Words to search for the text typed: earlier searches, then the matching songs' titles and artists. */
    public void loadSuggestions(final String text) {
        // Bumped before the checks, so even an ignored call, with empty text or a search shown,
        // drops older pending replies.
        final int request = ++suggestionRequest;
        // While a search's songs are shown the field only shows its keyword.
        if (keyword != null || TextUtils.isEmpty(text.trim())) {
            return;
        }
        getView().onLoadSuggestionsStarted();
        executor.execute(() -> {
            // Earlier searches come first, then titles and artists that contain the typed text,
            // matched ignoring case and skipping words already listed. For example, typing "lo"
            // with the earlier search "Love" and a result named "Lonely" by "Lo Band" gives Love,
            // Lonely, Lo Band.
            List<String> words = new ArrayList<>(localDataSource.findKeywords(text));
            // Locale.US keeps lowercasing the same on every device locale.
            String typed = text.trim().toLowerCase(Locale.US);
            for (Media media : responseMapper.mapSearchResults(remoteDataSource.search(text.trim(), null).getResults())) {
                for (String word : new String[]{media.name, media.author}) {
                    if (word != null && word.toLowerCase(Locale.US).contains(typed) && !containsIgnoreCase(words, word)) {
                        words.add(word);
                    }
                }
            }
            List<SuggestionItem> suggestions = new ArrayList<>();
            // The list is cut to MAX_SUGGESTIONS; a shorter list passes whole.
            for (String word : words.subList(0, Math.min(words.size(), MAX_SUGGESTIONS))) {
                suggestions.add(new SuggestionItem(word));
            }
            return suggestions;
        }, new MusicUseCaseExecutor.Callback<List<SuggestionItem>>() {
            @Override
            public void onSuccess(List<SuggestionItem> suggestions) {
                if (request == suggestionRequest) {
                    getView().onLoadSuggestionsSucceeded(suggestions);
                }
            }

            @Override
            public void onError(Exception error) {
                if (request == suggestionRequest) {
                    getView().onLoadSuggestionsFailed(errorCode(error));
                }
            }
        });
    }

    /** Plays the song's preview; a second play of the same song stops it. */
    public void playMedia(Media media) {
        playerManager.play(media, playerEventQueue);
    }

    /** The song picked (announced once), or none: the preview stops. */
    public void selectMedia(Media media) {
        // Null unselects: the remembered song is cleared and the preview stops, with no event
        // sent.
        if (media == null) {
            selectedMedia = null;
            playerManager.stop();
            return;
        }
        // The same song again changes no metadata and sends no event.
        if (modelUtils.isSameMedia(selectedMedia, media)) {
            return;
        }
        selectedMedia = media;
        if (projectMetadata != null) {
            // The source is taken from the list showing at the moment of the pick.
            projectMetadata.setMusicSource(keyword != null ? ProjectMetadata.MusicSource.SEARCH
                    : ProjectMetadata.MusicSource.FEATURED_LIST);
        }
        musicEventSource.emit(new MusicEvent(media));
    }

    @Override
    public void onPause() {
        // The preview stops whenever the screen pauses.
        playerManager.stop();
    }

    @Override
    public void onDestroy() {
        // Ends the forwarding set up in the constructor.
        playerEventQueue.setListener(null);
    }

    private static boolean containsIgnoreCase(List<String> words, String word) {
        for (String w : words) {
            if (w.equalsIgnoreCase(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only a MusicRequestException carries a code; any other failure reports 0.
     */
    private static int errorCode(Exception error) {
        return error instanceof MusicRemoteDataSource.MusicRequestException
                ? ((MusicRemoteDataSource.MusicRequestException) error).errorCode : 0;
    }
}
