package com.ixdenex.android.app.ui.screen.selectmusic.global;

import com.ixdenex.android.view.widget.LMSimpleRecyclerView;

/**
 * The music list's pull to refresh (the list shown, loaded again) and its end reached (the next page).
 */
final class MusicActionListener implements LMSimpleRecyclerView.ActionListener {

    private final IxdenexMusicFragment fragment;

    MusicActionListener(IxdenexMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.presenter.refresh();
    }

    @Override
    public void onLoadMore() {
        fragment.presenter.loadMore();
    }
}
