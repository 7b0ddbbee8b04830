package com.lorsatro.android.framework;

import com.lorsatro.android.core.model.LorsaTroObject;
import com.lorsatro.android.framework.listeners.LorsaTroNotificationListener;

/**
 * The <pre>NotificationsQueue</pre> interface is used for rotating through a queue of action or level phase
 * completions and "unlocks"
 */
public interface NotificationsQueue {
    /**
     * Add a <pre>LorsaTroNotificationListener</pre> to listen for actions and level notifications
     *
     * @param listener Listener to add
     */
    public void addListener(final LorsaTroNotificationListener listener);

    /**
     * Removes all the notifications from the queue
     */
    public void clear();

    /**
     * Return whether the queue is empty
     */
    public boolean isEmpty();

    /**
     * Retrieves, but does not remove, the head of this queue, or returns null if this queue is empty.
     *
     * @return The first element.
     */
    public LorsaTroObject peek();

    /**
     * Retrieves and removes the head of this queue, or returns null if this queue is empty.
     *
     * @return The first element.
     */
    public LorsaTroObject poll();

    /**
     * Removes a <pre>LorsaTroNotificationListener</pre> from the queue
     *
     * @param listener Listener to remove
     */
    public void removeListener(final LorsaTroNotificationListener listener);

    /**
     * Returns the number of elements in this queue.
     *
     * @return the number of elements in the queue
     */
    int size();
}
