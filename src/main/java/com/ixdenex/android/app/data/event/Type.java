/*
 * Four event kinds; the three featured ones are separate, unrelated constants.
 */
package com.ixdenex.android.app.data.event;

public enum Type {
    FEATURED,
    FEATURED_PLAYLIST,
    TRENDING,
    FEATURED_ARTIST
}
