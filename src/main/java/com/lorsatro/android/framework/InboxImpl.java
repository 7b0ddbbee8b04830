package com.lorsatro.android.framework;

import android.util.Log;

import com.lorsatro.android.core.AuthenticatedLorsaTroConnection;
import com.lorsatro.android.core.LorsaTroCallback;
import com.lorsatro.android.core.LorsaTroListCallback;
import com.lorsatro.android.core.Query;
import com.lorsatro.android.core.QueryBuilder;
import com.lorsatro.android.core.exceptions.LorsaTroException;
import com.lorsatro.android.core.model.Action;
import com.lorsatro.android.core.model.ActionType;
import com.lorsatro.android.core.response.GetActionLorsaTroResponse;
import com.lorsatro.android.framework.listeners.LorsaTroInboxListener;
import com.lorsatro.android.framework.listeners.ErrorLorsaTroInboxListener;
import com.lorsatro.android.framework.listeners.NewMessagesLorsaTroInboxListener;
import com.lorsatro.android.framework.listeners.NewNotificationsLorsaTroInboxListener;
import com.lorsatro.android.framework.listeners.WeakLorsaTroListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/* package */ final class InboxImpl implements Inbox {
    /**
     * These are the keys of the map built by addBaseUnreadInbox. checkForNewMessages reads the
     * values back under these keys and casts them to lists.
     */
    static final String INBOX_SET_MESSAGES = "messages";
    static final String INBOX_SET_NOTIFICATIONS = "notifications";

    private AuthenticatedLorsaTroConnection connection;
    /**
     * Unread items are keyed by action ID, and an ID sits in at most one of the two maps. Both
     * maps are read and written only under the lock.
     */
    private final Map<String, InboxItem> unreadInboxMessages = new HashMap<String, InboxItem>();
    private final Map<String, InboxItem> unreadInboxNotifications = new HashMap<String, InboxItem>();
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final LorsaTroProperties properties;
    /**
     * Listeners are grouped by listener interface. A listener that implements several of these
     * interfaces is stored under each one. The weak map holds WeakLorsaTroListener instances in
     * weak sets, so an entry drops out once the listener is no longer referenced elsewhere.
     */
    private final Map<Class<? extends LorsaTroInboxListener>, Collection<LorsaTroInboxListener>> listenerMap;
    private final Map<Class<? extends LorsaTroInboxListener>, Collection<LorsaTroInboxListener>> weakListenerMap;

    public InboxImpl(final LorsaTroProperties properties) {
        this.properties = properties;
        listenerMap = prepareListenerMap();
        weakListenerMap = prepareWeakListenerMap();
    }

    /**
     * Adds the listener to every group whose interface it implements. A listener that implements
     * none of the three is not stored anywhere.
     */
    private void addListener(final Map<Class<? extends LorsaTroInboxListener>, Collection<LorsaTroInboxListener>> map, final LorsaTroInboxListener listener) {
        for (Map.Entry<Class<? extends LorsaTroInboxListener>, Collection<LorsaTroInboxListener>> entry : map.entrySet()) {
            if (entry.getKey().isAssignableFrom(listener.getClass())) {
                entry.getValue().add(listener);
            }
        }
    }

    private HashMap<String, Object> addNotificationsToSet(final GetActionLorsaTroResponse response) {
        final HashMap<String, Object> raisedNotifications = addBaseUnreadInbox(response.getActions());
        return raisedNotifications;
    }

    /**
     * Fetches unread inbox actions and only logs their names. It does not touch the unread maps
     * and does not notify listeners.
     */
    private void checkForNewActivities() {
        if (connection == null) {
            raiseError(new LorsaTroException("Not Connected to the Captain Up Servers"));
        } else {
            connection.queryUnreadInboxAsync(new LorsaTroCallback<GetActionLorsaTroResponse>() {
                @Override
                public void done(final GetActionLorsaTroResponse response, final LorsaTroException exception) {
                    if (exception != null) {
                        raiseError(exception);
                    } else {
                        for (Action action : response.getActions()) {
                            Log.i("LorsaTro", "action: " + action.getName());
                        }
                    }
                }
            });
        }
    }

    /**
     * clazz must be one of the three interfaces set up in prepareListenerMap; any other class
     * makes get return null and size throw. The casts hold because addListener only files a
     * listener under an interface it implements. The result is a fresh list, so callers iterate a
     * copy while listeners are added or removed.
     */
    @SuppressWarnings("unchecked")
    private <T extends LorsaTroInboxListener> Collection<T> getListeners(final Class<T> clazz) {
        final Collection<T> listeners = new ArrayList<T>(listenerMap.get(clazz).size() + weakListenerMap.get(clazz).size());
        listeners.addAll((Collection<T>)listenerMap.get(clazz));
        listeners.addAll((Collection<T>)weakListenerMap.get(clazz));
        return listeners;
    }

    /**
     * connect must set the connection before this runs. Polling, and the initial check, happen
     * only when the period is positive. The period is in milliseconds; for example, 30000 gives a
     * first poll at 30 s and then one every 30 s.
     */
    private void initialize() {
        if (connection == null) {
            throw new IllegalStateException();
        }
        if (properties != null && properties.getInboxBackgroundPeriod() > 0) {
            // A single thread, so scheduled polls never run at the same time as one another.
            final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
            executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    checkForNewMessages();
                }
            }, properties.getInboxBackgroundPeriod(), properties.getInboxBackgroundPeriod(), TimeUnit.MILLISECONDS);

            try {
                checkForNewActivities();
            } catch (LorsaTroException exception) {
                raiseError(exception);
            }
        }
    }

    private static Map<Class<? extends LorsaTroInboxListener>, Collection<LorsaTroInboxListener>> prepareListenerMap() {
        final Map<Class<? extends LorsaTroInboxListener>, Collection<LorsaTroInboxListener>> listenerMap = new HashMap<Class<? extends LorsaTroInboxListener>, Collection<LorsaTroInboxListener>>();
        listenerMap.put(ErrorLorsaTroInboxListener.class, new HashSet<LorsaTroInboxListener>());
        listenerMap.put(NewMessagesLorsaTroInboxListener.class, new HashSet<LorsaTroInboxListener>());
        listenerMap.put(NewNotificationsLorsaTroInboxListener.class, new HashSet<LorsaTroInboxListener>());

        return listenerMap;
    }

    private static Map<Class<? extends LorsaTroInboxListener>, Collection<LorsaTroInboxListener>> prepareWeakListenerMap() {
        final Map<Class<? extends LorsaTroInboxListener>, Collection<LorsaTroInboxListener>> listenerMap = new HashMap<Class<? extends LorsaTroInboxListener>, Collection<LorsaTroInboxListener>>();
        listenerMap.put(ErrorLorsaTroInboxListener.class, Collections.<LorsaTroInboxListener>newSetFromMap(new WeakHashMap<LorsaTroInboxListener, Boolean>()));
        listenerMap.put(NewMessagesLorsaTroInboxListener.class, Collections.<LorsaTroInboxListener>newSetFromMap(new WeakHashMap<LorsaTroInboxListener, Boolean>()));
        listenerMap.put(NewNotificationsLorsaTroInboxListener.class, Collections.<LorsaTroInboxListener>newSetFromMap(new WeakHashMap<LorsaTroInboxListener, Boolean>()));

        return listenerMap;
    }

    private void raiseError(final LorsaTroException exception) {
        for (ErrorLorsaTroInboxListener listener : getListeners(ErrorLorsaTroInboxListener.class)) {
            listener.onInboxError(exception);
        }
    }

    private void removeListener(final Map<Class<? extends LorsaTroInboxListener>, Collection<LorsaTroInboxListener>> map, final LorsaTroInboxListener listener) {
        for (Map.Entry<Class<? extends LorsaTroInboxListener>, Collection<LorsaTroInboxListener>> entry : map.entrySet()) {
            if (entry.getKey().isAssignableFrom(listener.getClass())) {
                entry.getValue().remove(listener);
            }
        }
    }

    /**
     * The write lock is held while items are sorted. An ID already in either map is skipped, so
     * repeated polls report only new IDs. A duplicate ID within one response is kept the first
     * time it appears. Each key maps to a list, which may be empty.
     */
    protected HashMap<String, Object> addBaseUnreadInbox(final List<Action> messages) {
        lock.writeLock().lock();

        final HashMap<String, Object> raisedNoticications = new HashMap<String, Object>();
        final ArrayList<InboxItem> newInboxMessages = new ArrayList<InboxItem>();
        final ArrayList<InboxItem> newInboxNotifications = new ArrayList<InboxItem>();

        try {
            for (final Action inboxItem : messages) {
                if (!unreadInboxNotifications.containsKey(inboxItem.getID())
                    && !unreadInboxMessages.containsKey(inboxItem.getID())) {

                    final InboxItem item = new InboxItemImpl(inboxItem, true);
                    if (item.isNotification()) {
                        unreadInboxNotifications.put(inboxItem.getID(), item);
                        newInboxNotifications.add(item);
                    } else {
                        unreadInboxMessages.put(inboxItem.getID(), item);
                        newInboxMessages.add(item);
                    }
                }
            }

            raisedNoticications.put(INBOX_SET_MESSAGES, newInboxMessages);
            raisedNoticications.put(INBOX_SET_NOTIFICATIONS, newInboxNotifications);
        } finally {
            lock.writeLock().unlock();
        }

        return raisedNoticications;
    }

    @Override
    public void addListener(final LorsaTroInboxListener listener) {
        // The weak/strong choice must match the one in removeListener, or a listener is looked up
        // in the wrong map.
        addListener(listener instanceof WeakLorsaTroListener ? weakListenerMap : listenerMap, listener);
    }

    @Override
    public void checkForNewMessages() {
        // While the app is in the background, this returns without polling and without raising an
        // error.
        if (!LorsaTro.isApplicationInForeground()) {
            return;
        }
        if (connection == null) {
            raiseError(new LorsaTroException("Not Connected to the Captain Up Servers"));
        } else {
            connection.queryUnreadInboxAsync(new LorsaTroCallback<GetActionLorsaTroResponse>() {
                @Override
                public void done(final GetActionLorsaTroResponse response, final LorsaTroException exception) {
                    if (exception != null) {
                        raiseError(exception);
                    } else {
                        // The unread maps are updated under the write lock before any listener
                        // runs, so listeners see the new items through the getters.
                        final HashMap<String, Object> notificationsMap = addNotificationsToSet(response);

                        final List<InboxItem> messages = (List<InboxItem>)notificationsMap.get(INBOX_SET_MESSAGES);
                        final ArrayList<InboxItem> notifications = (ArrayList<InboxItem>)notificationsMap.get(INBOX_SET_NOTIFICATIONS);

                        // Message listeners are called only when at least one new message arrived.
                        if (messages.size() > 0) {
                            Log.i("LorsaTro", messages.size() + " new messages!");

                            for (NewMessagesLorsaTroInboxListener listener : getListeners(NewMessagesLorsaTroInboxListener.class)) {
                                listener.onNewInboxMessages(messages);
                            }
                        }

                        // Notification listeners are called only when at least one new
                        // notification arrived.
                        if (notifications.size() > 0) {
                            Log.i("LorsaTro", notifications.size() + " new notifications!");

                            for (NewNotificationsLorsaTroInboxListener listener : getListeners(NewNotificationsLorsaTroInboxListener.class)) {
                                listener.onNewInboxNotification(notifications);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Package-private. Each call runs initialize again, so every connect schedules another polling
     * task.
     */
    void connect(final AuthenticatedLorsaTroConnection connection) {
        this.connection = connection;
        initialize();
    }

    @Override
    public int getNewMessageCount() {
        lock.readLock().lock();

        try {
            return unreadInboxMessages.size();
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public Collection<InboxItem> getUnreadInboxMessages() {
        lock.readLock().lock();

        try {
            return unreadInboxMessages.values();
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public Collection<InboxItem> getUnreadInboxNotifications() {
        lock.readLock().lock();

        try {
            return unreadInboxNotifications.values();
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public void markAllAsRead() {
        if (connection == null) {
            raiseError(new LorsaTroException("Not Conncted to the Captain Up Servers"));
        } else {
            // Local unread state is cleared only after the server confirms the delete. On error,
            // both maps are left unchanged.
            connection.deleteNotificationsAsync(ActionType.INBOX, new QueryBuilder().returnAllRecords().build(), new LorsaTroCallback<GetActionLorsaTroResponse>() {
                @Override
                public void done(final GetActionLorsaTroResponse response, final LorsaTroException exception) {
                    if (exception != null) {
                        raiseError(exception);
                    } else {
                        lock.writeLock().lock();

                        try {
                            unreadInboxMessages.clear();
                            unreadInboxNotifications.clear();
                        } finally {
                            lock.writeLock().unlock();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void markMessageAsRead(final String messageID) {
        if (connection == null) {
            raiseError(new LorsaTroException("Not Conncted to the Captain Up Servers"));
        } else {
            // The ID is removed from both maps, so callers need not know whether it was a message
            // or a notification.
            connection.deleteNotificationsAsync(ActionType.INBOX, new QueryBuilder().returnAllRecords().build(), messageID, new LorsaTroCallback<GetActionLorsaTroResponse>() {
                @Override
                public void done(final GetActionLorsaTroResponse response, final LorsaTroException exception) {
                    if (exception != null) {
                        raiseError(exception);
                    } else {
                        lock.writeLock().lock();

                        try {
                            unreadInboxMessages.remove(messageID);
                            unreadInboxNotifications.remove(messageID);
                        } finally {
                            lock.writeLock().unlock();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void query(final Query query, final LorsaTroListCallback<InboxItem> callback) {
        // Without a connection the callback is never called; only the error listeners hear about
        // it.
        if (connection == null) {
            raiseError(new LorsaTroException("Not Connected to the Captain Up Servers"));
        } else {
            connection.queryActionsAsync(ActionType.INBOX, query, new LorsaTroCallback<GetActionLorsaTroResponse>() {
                @Override
                public void done(final GetActionLorsaTroResponse response, final LorsaTroException lorsaTroException) {
                    if (lorsaTroException != null) {
                        // Query errors go to the callback, not to the error listeners.
                        callback.onResponse(null, lorsaTroException);
                    } else {
                        final List<InboxItem> inboxItems;

                        if (response.getActions().isEmpty()) {
                            inboxItems = Collections.emptyList();
                        } else {
                            inboxItems = new ArrayList<InboxItem>(response.getActions().size());
                            lock.readLock().lock();

                            try {
                                for (final Action action : response.getActions()) {
                                    // go through the entire list and verify whether each item is still an unread notification.
                                    final boolean unread = unreadInboxNotifications.containsKey(action.getID()) || unreadInboxMessages.containsKey(action.getID());
                                    inboxItems.add(new InboxItemImpl(action, unread));
                                }
                            } finally {
                                lock.readLock().unlock();
                            }
                        }

                        callback.onResponse(inboxItems, null);
                    }
                }
            });
        }
    }

    @Override
    public void removeListener(final LorsaTroInboxListener listener) {
        // Uses the same weak/strong test as addListener, so a listener must keep the same type to
        // be found again.
        removeListener(listener instanceof WeakLorsaTroListener ? weakListenerMap : listenerMap, listener);
    }
}
