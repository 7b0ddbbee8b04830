package com.ixdenex.android.app.ui.screen.selectmusic.global;

import android.view.View;

/**
 * The retry of a failed next page of the search results.
 */
final class LoadMoreSearchRetryListener implements View.OnClickListener {

    private final IxdenexMusicFragment fragment;

    LoadMoreSearchRetryListener(IxdenexMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.loadMoreSearch();
    }
}
