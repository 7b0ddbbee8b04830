/*
 * Controller error that also carries the Media it concerns, with the underlying failure attached
 * as its cause.
 */
package com.ixdenex.android.view.ui.select.music;

import com.ixdenex.android.media.Media;
import com.ixdenex.android.view.ui.ControllerException;

public class MusicControllerException extends ControllerException {

    private final Media media;

    public MusicControllerException(String message, Throwable cause, int code, Media media) {
        super(message, code);
        initCause(cause);
        this.media = media;
    }

    public Media getMedia() {
        return media;
    }
}
