package com.lorsatro.android.framework.listeners;

import com.lorsatro.android.framework.InboxItem;

import java.util.List;

/**
 * The interface New notification captain up inbox listener.
 */
@SuppressWarnings("UnusedDeclaration")
public interface NewNotificationsLorsaTroInboxListener extends LorsaTroInboxListener {

    /**
     * On new inbox notifications.
     *
     * @param inboxItems the inbox items
     */
    void onNewInboxNotification(List<InboxItem> inboxItems);
}
