/*
 * Fixed set of three playlist kinds, compared by identity as enum constants.
 */
package com.ixdenex.android.app.data.event;

public enum PlaylistType {
    FEATURED,
    TRENDING,
    DEFAULT
}
