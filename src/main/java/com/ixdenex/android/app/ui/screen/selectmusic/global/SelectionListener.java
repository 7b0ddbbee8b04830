package com.ixdenex.android.app.ui.screen.selectmusic.global;

import com.ixdenex.android.app.model.pojo.Media;
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicAdapter;

/**
 * A song tapped: the list shows it picked and the presenter takes it.
 */
final class SelectionListener implements SelectMusicAdapter.MusicItemListener {

    private final IxdenexMusicFragment fragment;

    SelectionListener(IxdenexMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMusicClicked(Media media) {
        fragment.musicAdapter.setSelectedMedia(media);
        fragment.presenter.selectMedia(media);
    }
}
