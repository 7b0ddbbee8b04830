package com.ixdenex.android.app.event;

/**
 * Asks the screen or page of {@link #targetClass} (its exact class) to show page {@link #page}.
 */
public class PageSwitchEvent {

    public final Class<?> targetClass;
    public final int page;
    public final Object data;

    public PageSwitchEvent(Class<?> targetClass, int page, Object data) {
        this.targetClass = targetClass;
        this.page = page;
        this.data = data;
    }
}
