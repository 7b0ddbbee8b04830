package com.ixdenex.android.app.ui.screen.selectmusic.global;

import com.ixdenex.android.app.model.pojo.Media;

/**
 * What a row of the music list asks of the preview player.
 */
public final class MusicPlayerCallbacks {

    private MusicPlayerCallbacks() {
    }

    public interface PlayerListener {
        /** Plays the song's preview (pauses it when it is the one playing). */
        void onPlayClicked(Media media);
    }
}
