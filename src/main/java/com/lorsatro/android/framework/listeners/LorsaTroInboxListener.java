package com.lorsatro.android.framework.listeners;

/**
 * Parent InboxListener
 */
public interface LorsaTroInboxListener {
}
