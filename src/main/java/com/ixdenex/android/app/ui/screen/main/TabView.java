package com.ixdenex.android.app.ui.screen.main;

import com.ixdenex.android.app.domain.social.notification.pojo.NotificationState;
import com.ixdenex.android.domain.entity.social.user.User;
import com.ixdenex.android.dvpc.core.MvpCore;

/**
 * The tabbed main screen as its presenter drives it: the notification badge and the user.
 */
public interface TabView extends MvpCore {

    void setNotificationCount(int count);

    void onNotificationStateChanged(NotificationState state);

    void refreshNotificationBadge();

    void onUserUpdated(User user);
}
