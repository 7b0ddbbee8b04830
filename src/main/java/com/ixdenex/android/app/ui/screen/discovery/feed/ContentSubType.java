/*
 * Declares the two constants TOP and RECENT, with no fields or behavior.
 */
package com.ixdenex.android.app.ui.screen.discovery.feed;

public enum ContentSubType {
    TOP,
    RECENT
}
