/*
 * Read-only configuration: inbox update period, login action and feature flags.
 */
package com.lorsatro.android.framework;

public interface LorsaTroProperties {

    int getInboxBackgroundPeriod();

    String getLoginAction();

    boolean isDebugLogs();

    boolean isIntro_message();

    boolean isLeaderboardPanel();

    boolean isToastsNotifications();
}
