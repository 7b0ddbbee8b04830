/*
 * Static setters that write a NotificationUIFlag and a TemplateFlag straight into fields of a
 * HomeContentFeedRevampFragment, one field each, with no checks. Those fields must be visible to
 * this package.
 */
package com.ixdenex.android.app.ui.screen.feedrevamp;

import com.ixdenex.android.app.ui.screen.notif.NotificationUIFlag;
import com.ixdenex.android.app.ui.screen.template.abtest.TemplateFlag;

public final class HomeContentFeedRevampFlags {
    public static void setNotificationUIFlag(HomeContentFeedRevampFragment homeContentFragment, NotificationUIFlag notificationUIFlag) {
        homeContentFragment.notificationUIFlag = notificationUIFlag;
    }

    public static void setTemplateFlag(HomeContentFeedRevampFragment homeContentFragment, TemplateFlag templateFlag) {
        homeContentFragment.templateFlag = templateFlag;
    }
}
