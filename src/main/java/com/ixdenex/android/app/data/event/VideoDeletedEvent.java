package com.ixdenex.android.app.data.event;

/** Posted on the EventBus once the user has deleted one of their videos. */
public class VideoDeletedEvent {
}
