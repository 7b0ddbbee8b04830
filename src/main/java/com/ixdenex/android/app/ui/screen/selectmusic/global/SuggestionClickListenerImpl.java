package com.ixdenex.android.app.ui.screen.selectmusic.global;

import com.ixdenex.android.app.domain.main.music.pojo.SuggestionItem;

/**
 * A suggestion tapped: it goes into the search field and is searched.
 */
final class SuggestionClickListenerImpl implements SuggestionAdapter.SuggestionClickListener {

    private final IxdenexMusicFragment fragment;

    SuggestionClickListenerImpl(IxdenexMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuggestionClicked(SuggestionItem item) {
        fragment.searchView.submitSearch(item.getKeyword(), false);
    }
}
