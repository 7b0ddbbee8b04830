package com.ixdenex.android.core.device.music;

import com.ixdenex.android.app.domain.media.generic.pojo.MediaSource;

/**
 * The device's own music (the media store's audio files) as the source of the songs read from it.
 */
public class LocalMusicSource extends MediaSource {

    private static final long serialVersionUID = 1L;

    public LocalMusicSource() {
        local = true;
        id = 0;
        name = "Local Music";
    }
}
