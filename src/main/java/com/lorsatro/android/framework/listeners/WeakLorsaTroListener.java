package com.lorsatro.android.framework.listeners;

/**
 * Generic Interface used when providing weak-referenced listeners.
 */
public interface WeakLorsaTroListener {
    //marker interface
}
