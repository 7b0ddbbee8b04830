package com.ixdenex.android.app.event;

/**
 * Posted on the default EventBus once the user has signed out.
 */
public class SignOutEvent {
}
