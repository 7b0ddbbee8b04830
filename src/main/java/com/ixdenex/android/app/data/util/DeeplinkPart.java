/*
 * Names the parts used in app deeplinks, each constant holding the fixed string that getPart
 * returns. Several strings differ from the constant names, such as PAN_ZOOM giving "pan-zoom" and
 * MUSIC_GENRE giving "genre".
 */
package com.ixdenex.android.app.data.util;

public enum DeeplinkPart {
    MUSIC_GENRE("genre"),
    ONBOARDING_DISPLAY("onboarding"),
    PAN_ZOOM("pan-zoom"),
    SNOOP_CHALLENGE_PREVIEW("view"),
    SNOOP_CHALLENGE_CREATE("create"),
    MUSIC_PLAYLIST("playlist"),
    MUSIC_LIST("list"),
    MUSIC_LIST_FEATURED_PLAYLISTS("featured_playlists"),
    MUSIC_LIST_FEATURED_ARTISTS("featured_artists"),
    MUSIC_LIST_FEATURED_SONGS("featured_songs"),
    MUSIC_LIST_TRENDING_SONGS("trending_songs"),
    MUSIC_LIST_FAVORITE_SONGS("favorite_songs"),
    MUSIC_SONG("song"),
    CLIP_CATEGORIES("categories"),
    PROFILE_VERIFY("verify"),
    FEEDBACK_GENERAL("general");
    
    private final String part;

    DeeplinkPart(String part) {
        this.part = part;
    }

    public final String getPart() {
        return this.part;
    }
}
