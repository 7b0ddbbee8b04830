/*
 * Names the host values of app deeplinks, each constant holding one fixed string that getHost
 * returns; VIDEO_FEED, for example, yields "feed" rather than its own name.
 */
package com.ixdenex.android.app.data.util;

public enum DeeplinkHost {
    MUSIC("music"),
    MOTIF("motif"),
    VIDEO_FEED("feed"),
    EMAIL_SUPPORT("email"),
    USER_PROFILE("profile"),
    SEARCH_FRIENDS("searchfriends"),
    NEWS_FEED("news"),
    SNOOP_CHALLENGE("uts"),
    CHANNEL("channel"),
    DISCOVERY("discovery"),
    HASHTAG("hashtag"),
    CLIP("clip"),
    FEEDBACK("feedback");
    
    private final String host;

    DeeplinkHost(String host) {
        this.host = host;
    }

    public final String getHost() {
        return this.host;
    }
}
