package com.ixdenex.android.util.thread;

/**
 * Constants run from LOW to IMMEDIATE; reordering them changes ordinal() and compareTo results.
 */
public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
