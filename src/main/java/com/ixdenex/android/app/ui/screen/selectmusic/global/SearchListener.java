/*
 * Turns the search field's callbacks into presenter calls: typed text asks for suggestions, and a
 * submit runs a search tagged by how it was submitted.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global;

import com.ixdenex.android.app.domain.project.pojo.ProjectMetadata;
import com.ixdenex.android.app.ui.common.widgets.IxdenexSearchView;

/**
 * The music screen's search field: typing asks for suggestions (an emptied field drops them), the
 * search action searches the words.
 */
final class SearchListener implements IxdenexSearchView.SearchFunctionListener {

    private final IxdenexMusicFragment fragment;

    SearchListener(IxdenexMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSearchTextChanged(String searchTerm) {
        // Whitespace-only text counts as empty: the suggestions close and the top songs come back,
        // from the cache when it has them.
        if (searchTerm.trim().isEmpty()) {
            fragment.dismissSuggestions();
            fragment.presenter.reloadMusic();
        } else {
            fragment.presenter.loadSuggestions(searchTerm);
        }
    }

    @Override
    public void onSearchFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onSearchSubmitted(String searchTerm, boolean fromAction) {
        // A submit from the action is tagged USER_INPUT, any other submit SUGGESTION.
        fragment.presenter.search(searchTerm, fromAction ? ProjectMetadata.MusicSearchType.USER_INPUT
                : ProjectMetadata.MusicSearchType.SUGGESTION);
    }

    @Override
    public void onSearchCleared() {
        // Clearing only closes the suggestions.
        fragment.dismissSuggestions();
    }
}
