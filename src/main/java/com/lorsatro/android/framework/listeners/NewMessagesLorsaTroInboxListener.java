package com.lorsatro.android.framework.listeners;

import com.lorsatro.android.framework.InboxItem;

import java.util.List;

/**
 * The interface New messages captain up inbox listener.
 */
public interface NewMessagesLorsaTroInboxListener extends LorsaTroInboxListener {

    /**
     * On new inbox messages.
     *
     * @param inboxItems the inbox items
     */
    void onNewInboxMessages(List<InboxItem> inboxItems);
}
