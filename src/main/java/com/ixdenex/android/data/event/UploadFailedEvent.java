package com.ixdenex.android.data.event;

/** Posted on the EventBus when a new profile picture could not be uploaded. */
public class UploadFailedEvent {
}
