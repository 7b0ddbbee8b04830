package com.ixdenex.android.data.event;

/**
 * Posted on the EventBus to ask the landing screen to show the tab at tabIndex.
 */
public class TabSwitchEvent {
    public final int tabIndex;

    public TabSwitchEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
