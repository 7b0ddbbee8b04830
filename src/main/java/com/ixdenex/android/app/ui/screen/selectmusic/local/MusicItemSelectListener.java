package com.ixdenex.android.app.ui.screen.selectmusic.local;

import com.ixdenex.android.app.model.pojo.Media;
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicAdapter;

/**
 * A tapped song becomes the list's selected one and its preview plays.
 */
class MusicItemSelectListener implements SelectMusicAdapter.MusicItemListener {
    private final MyMusicFragment fragment;

    MusicItemSelectListener(MyMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMusicClicked(Media media) {
        fragment.adapter.setSelectedMedia(media);
        fragment.myMusicPresenter.selectMusic(media);
    }
}
