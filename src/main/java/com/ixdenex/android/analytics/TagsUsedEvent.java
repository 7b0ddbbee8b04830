package com.ixdenex.android.analytics;

/**
 * Reports the tags used: "Tags" holds them comma-joined and "Count" the given count.
 */
public class TagsUsedEvent extends AnalyticsEvent {
    public TagsUsedEvent(String name, String[] tags, int count) {
        super(name);
        put("Tags", tags == null ? "" : android.text.TextUtils.join(",", tags));
        put("Count", count);
    }
}
