/*
 * Pairs each clip source with a fixed string tag, set by the constructor and read through getTag.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery;

public enum ClipSourceConstants {
    /**
     * Tags need not match the constant names: this tag is pause_stat_clips, and CLIPS_PAGE_SEARCH
     * uses clip_page_search, so compare tags through getTag rather than name().
     */
    PAUSE_STATE_CLIPS("pause_stat_clips"),
    DISCOVERY_PAGE_SEARCH("discovery_page_search"),
    FAVOURITED_CLIPS("favourited_clips"),
    FEATURED_CATEGORY("featured_category"),
    TRENDING_CLIPS("trending_clips"),
    CLIPS_PAGE_SEARCH("clip_page_search"),
    DISCOVER_FEED("discover_feed");

    private final String tag;

    ClipSourceConstants(String tag) {
        this.tag = tag;
    }

    public final String getTag() {
        return tag;
    }
}
