package com.ixdenex.android.app.ui.screen.selectmusic.local;

import com.ixdenex.android.view.widget.LMSimpleRecyclerView;

/**
 * The device-music list's pull to refresh reloads the songs; the list is one page, so there is no
 * more to load.
 */
class MusicListActionListener implements LMSimpleRecyclerView.ActionListener {
    private final MyMusicFragment fragment;

    MusicListActionListener(MyMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.myMusicPresenter.refresh();
    }

    @Override
    public void onLoadMore() {
    }
}
