package com.ixdenex.android.media.audio;

import com.ixdenex.android.app.model.pojo.Media;

/**
 * Interface for all audio players
 */
public interface AudioPlayer {

    /**
     * Callback to notify events in the player such as failures during playback.
     */
    interface Callback {
        /**
         * Called when the player is unable to complete playing current media.
         *
         * @param media associated with this playback failure.
         */
        void onPlaybackFailed(Media media);
    }

    /**
     * Begin playing the specified media.
     *
     * @param media is the association with the audio to be played.
     * @return {@code true} if this player was able to successfully play the given file.
     */
    boolean play(Media media);

    /**
     * Pause the audio being played.
     *
     * @return {@code true} if this player was able to successfully pause the audio.
     */
    boolean pause();

    /**
     * Unpause the audio being played.
     *
     * @return {@code true} if this player was able to successfully continue playing the audio.
     */
    boolean resume();

    /**
     * Stop playing any audio.
     *
     * @return {@code true} if this player was able to successfully stop the audio.
     */
    boolean stop();
}
