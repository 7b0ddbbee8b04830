/*
 * Holds the framework configuration, with each property named for JSON through @JsonProperty on
 * its getter. Connection settings (URL, API key, mobile token) and the active flag sit outside
 * LorsaTroProperties; LorsaTroManagerImpl's constructor reads the first three. The inbox period
 * starts at a default and its setter raises small positive values to a minimum. Some setters are
 * private, so other classes cannot call them.
 */
package com.lorsatro.android.framework;

import com.fasterxml.jackson.annotation.JsonProperty;

final class LorsaTroPropertiesImpl implements LorsaTroProperties {

    /**
     * 10 * 60 * 1000 = 600000, used until setInboxBackgroundPeriod is called.
     */
    private final int CPT_DEFAULT_TIME_INBOX_UPDATE_PERIOD = 10 * 60 * 1000;
    /**
     * 10 * 1000 = 10000, the floor for any positive period.
     */
    private final int CPT_MINIMUM_TIME_INBOX_UPDATE_PERIOD = 10 * 1000;

    private String apiKey;

    private boolean debug_logs;
    private boolean intro_message;

    //Leaderboard Properties
    private boolean leaderboard_panel;
    /**
     * Keeps 600000 if the configuration never sets the inbox period.
     */
    private int inboxBackgroundPeriod = CPT_DEFAULT_TIME_INBOX_UPDATE_PERIOD;

    private String loginAction;
    private String mobileToken;

    //Notifications Properties
    private boolean toasts_notifications;
    private String url;

    private boolean isActive;

    private void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    private void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    private void setDebugLogs(boolean debugLogs) {
        this.debug_logs = debugLogs;
    }

    private void setMobileToken(String mobileToken) {
        this.mobileToken = mobileToken;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    /**
     * Read by LorsaTroManagerImpl to create the connection, together with getUrl and
     * getMobileToken.
     */
    @JsonProperty("api_key")
    public String getApiKey() {
        return apiKey;
    }

    @Override
    @JsonProperty(value = "inbox_update_period",
            required = false)
    public int getInboxBackgroundPeriod() {
        return inboxBackgroundPeriod;
    }

    @Override
    @JsonProperty(value = "login_action",
            required = false,
            defaultValue = "")
    public String getLoginAction() {
        return loginAction;
    }

    @JsonProperty("mobile_token")
    public String getMobileToken() {
        return mobileToken;
    }

    @JsonProperty("url")
    public String getUrl() {
        return url;
    }

    @JsonProperty("is_active")
    public boolean isActive() {
        return isActive;
    }

    @Override
    @JsonProperty("debug_logs")
    public boolean isDebugLogs() {
        return debug_logs;
    }

    @Override
    @JsonProperty(value = "intro_message",
            required = false,
            defaultValue = "")
    public boolean isIntro_message() {
        return intro_message;
    }

    @Override
    @JsonProperty(value = "leaderboard_type_panel",
            required = false,
            defaultValue = "")
    public boolean isLeaderboardPanel() {
        return leaderboard_panel;
    }

    @Override
    @JsonProperty(value = "toasts_notifications",
            required = false,
            defaultValue = "")
    public boolean isToastsNotifications() {
        return toasts_notifications;
    }

    /**
     * Positive values below 10000 are raised to 10000; zero, negative values and values from 10000
     * up are kept. For example, 5000 becomes 10000, 0 stays 0 and 20000 stays 20000.
     */
    public void setInboxBackgroundPeriod(int inboxBackgroundPeriod) {
        this.inboxBackgroundPeriod = inboxBackgroundPeriod;

        if (this.inboxBackgroundPeriod > 0 &&
                this.inboxBackgroundPeriod < CPT_MINIMUM_TIME_INBOX_UPDATE_PERIOD) {
            this.inboxBackgroundPeriod = CPT_MINIMUM_TIME_INBOX_UPDATE_PERIOD;
        }
    }

    public void setIntro_message(boolean intro_message) {
        this.intro_message = intro_message;
    }

    public void setLeaderboardPanel(boolean leaderboard_panel) {
        this.leaderboard_panel = leaderboard_panel;
    }

    public void setLoginAction(String loginAction) {
        this.loginAction = loginAction;
    }

    public void setToasts_notifications(boolean toasts_notifications) {
        this.toasts_notifications = toasts_notifications;
    }
}
