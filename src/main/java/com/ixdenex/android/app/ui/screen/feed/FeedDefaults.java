/*
 * Final class with no members, holding no state or behavior.
 */
package com.ixdenex.android.app.ui.screen.feed;

public final class FeedDefaults {
}
