package com.lorsatro.android.framework.listeners;

/**
 * The incoming interface for all the actions that need to react to a user event
 */
public interface LorsaTroUserListener {
}
