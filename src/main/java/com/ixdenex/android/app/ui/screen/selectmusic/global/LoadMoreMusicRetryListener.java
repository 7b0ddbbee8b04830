package com.ixdenex.android.app.ui.screen.selectmusic.global;

import android.view.View;

/**
 * The retry of a failed next page of the top songs.
 */
final class LoadMoreMusicRetryListener implements View.OnClickListener {

    private final IxdenexMusicFragment fragment;

    LoadMoreMusicRetryListener(IxdenexMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.loadMoreMusic();
    }
}
