/*
 * Search categories, each pairing a tag string with a separate tracking string.
 */
package com.ixdenex.android.app.ui.screen.discovery.search;

public enum DiscoverySearchType {
    /**
     * Tracking values are sometimes plural, e.g. HASHTAG gives tag "hashtag" but tracking
     * "hashtags".
     */
    TOP("top", "top"),HASHTAG("hashtag", "hashtags"),MUSIC("music", "music"), CLIP("clip", "clip"),
    USER("user", "users"), CHANNEL("channel", "channels");

    private final String tag;
    private final String tracking;

    DiscoverySearchType(String tag, String tracking) {
        this.tag = tag;
        this.tracking = tracking;
    }

    public final String getTag() {
        return tag;
    }

    public final String getTracking() {
        return tracking;
    }
}
