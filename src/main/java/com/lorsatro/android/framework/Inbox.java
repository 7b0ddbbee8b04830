package com.lorsatro.android.framework;

import com.lorsatro.android.core.LorsaTroListCallback;
import com.lorsatro.android.core.Query;
import com.lorsatro.android.framework.listeners.LorsaTroInboxListener;

import java.util.Collection;

/**
 * Inbox is a component used for retrieving messages and notifications from the inbox.
 */
public interface Inbox {

    /**
     * Add a Listener to listen for incoming notifications, errors from this component.
     * Use <pre>WeakLorsaTroListener</pre> if you don't want the listener to cause a memory leak if not properly removed
     */
    public void addListener(LorsaTroInboxListener listener);
    
    /**
     * Force manually a check for new messages/notifications
     */
    public void checkForNewMessages();
    
    /**
     * Returns the number of new unread inbox messages
     */
    public int getNewMessageCount();

    /**
     * Get the latest variation of all the unread inbox messages.
     */
    public Collection<InboxItem> getUnreadInboxMessages();

    /**
     * Get the latest variation of all the unread inbox notifications.
     */
    public Collection<InboxItem> getUnreadInboxNotifications();

    /**
     * Marks all the inbox messages as read, it will reset the new message count
     */
    public void markAllAsRead();

    /**
     * Mark a message as read with a specific id
     *
     * @param messageId The message id to mark as read
     */
    public void markMessageAsRead(String messageId);

    /**
     * Query the user's inbox, filter the results to get a specific  set of actions
     *
     * @param query Query to the server to filter the results retrieved
     * @param queryCallback Implementation of a response listener that will be called when the asynchronous query has finished
     */
    public void query(final Query query, final LorsaTroListCallback<InboxItem> queryCallback);

    /**
     * Removes a listener from this component.
     * If you would like to remove a Weak listener make sure you add it as <pre>WeakLorsaTroListener</pre>
     */
    public void removeListener(LorsaTroInboxListener listener);
}
