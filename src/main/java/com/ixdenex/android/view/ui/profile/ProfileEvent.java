package com.ixdenex.android.view.ui.profile;

import com.ixdenex.android.model.IxdenexVideo;

/** A change to one of the profile's videos, posted on the event bus (1: the video was deleted). */
public class ProfileEvent {
    public final int action;
    public final IxdenexVideo video;

    public ProfileEvent(int action, IxdenexVideo video) {
        this.action = action;
        this.video = video;
    }
}
