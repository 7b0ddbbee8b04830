/*
 * Two notification kinds, each carrying the action name level_up or achieve, which getActionName
 * returns.
 */
package com.lorsatro.android.core.model;

public enum NotificationType {
    LEVEL_UP("level_up"),
    ACHIEVED_BADGE("achieve");

    private String actionName;

    private NotificationType(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return this.actionName;
    }
}
