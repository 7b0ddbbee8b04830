package com.ixdenex.android.analytics;

/**
 * A screen being shown; the event is named after the page.
 */
public class PageViewEvent extends AnalyticsEvent {
    public PageViewEvent(String pageName) {
        super(pageName);
    }
}
