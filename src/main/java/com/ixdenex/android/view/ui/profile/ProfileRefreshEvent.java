package com.ixdenex.android.view.ui.profile;

import com.ixdenex.android.model.IxdenexVideo;

/** Posted on the EventBus when the profile should show a change: what changed (a code) and the video. */
public class ProfileRefreshEvent {
    public final int type;
    public final IxdenexVideo video;

    public ProfileRefreshEvent(int type, IxdenexVideo video) {
        this.type = type;
        this.video = video;
    }
}
