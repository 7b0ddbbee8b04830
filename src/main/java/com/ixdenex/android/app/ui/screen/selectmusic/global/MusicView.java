/*
 * The calls the music presenter makes on its view. Each load comes as a Started call followed by a
 * Succeeded or Failed call. A Succeeded call for a pageable list carries hasMore, which is true
 * when a next page exists, and the search calls carry the keyword they belong to.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global;

import com.ixdenex.android.app.data.event.MusicPlayerEvent;
import com.ixdenex.android.app.domain.main.music.pojo.Genre;
import com.ixdenex.android.app.domain.main.music.pojo.SuggestionItem;
import com.ixdenex.android.app.model.pojo.Media;

import java.util.List;

import app.mvp.MvpView;

/**
 * What the music screen's presenter reports: the song list, its pages, searches, genres,
 * suggestions and the preview player's state.
 */
public interface MusicView extends MvpView {
    void onLoadMusicStarted();

    void onLoadMusicSucceeded(List<? extends Media> list, boolean hasMore);

    void onLoadMusicFailed(int errorCode);

    void onLoadMoreMusicStarted();

    void onLoadMoreMusicSucceeded(List<? extends Media> list, boolean hasMore);

    void onLoadMoreMusicFailed(int errorCode);

    void onKeywordSelected(String keyword);

    void onSearchStarted(String keyword);

    void onSearchSucceeded(String keyword, List<? extends Media> list, boolean hasMore);

    void onSearchFailed(String keyword, int errorCode);

    void onLoadMoreSearchStarted(String keyword);

    void onLoadMoreSearchSucceeded(String keyword, List<? extends Media> list, boolean hasMore);

    /**
     * Reports a failed next page of a search; a failed first page comes through onSearchFailed.
     */
    void onKeywordError(String keyword, int errorCode);

    void onLoadGenresStarted();

    void onLoadGenresSucceeded(List<? extends Genre> list);

    void onLoadGenresFailed(int errorCode);

    void onLoadGenreMusicStarted(Genre genre);

    void onLoadGenreMusicSucceeded(Genre genre, List<? extends Media> list);

    void onLoadGenreMusicFailed(Genre genre, int errorCode);

    void onLoadSuggestionsStarted();

    void onLoadSuggestionsSucceeded(List<? extends SuggestionItem> list);

    void onLoadSuggestionsFailed(int errorCode);

    /**
     * Called with the state of each player event the presenter forwards.
     */
    void onPlayerStateChanged(MusicPlayerEvent.State state);
}
