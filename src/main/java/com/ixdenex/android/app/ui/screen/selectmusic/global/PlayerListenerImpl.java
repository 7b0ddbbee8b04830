/*
 * Sends a row's play tap to the fragment's presenter, which plays the song's preview on its player
 * manager.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global;

import com.ixdenex.android.app.model.pojo.Media;

/**
 * A row's play: the presenter plays the song's preview.
 */
final class PlayerListenerImpl implements MusicPlayerCallbacks.PlayerListener {

    private final IxdenexMusicFragment fragment;

    PlayerListenerImpl(IxdenexMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlayClicked(Media media) {
        fragment.presenter.playMedia(media);
    }
}
