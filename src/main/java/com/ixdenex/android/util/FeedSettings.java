package com.ixdenex.android.util;

/** How a feed list shows its videos; DEFAULT is the feeds' own setting. */
public enum FeedSettings {
    DEFAULT
}
