package com.ixdenex.android.app.data.event;

/**
 * Posted (sticky) on the default EventBus when one of the user's ixdenex videos was deleted; the
 * older profile then loads its list of videos again.
 */
public class DeleteIxdenexEvent {
}
