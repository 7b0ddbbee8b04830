/*
 * Keeps the logged-in user's pending notifications in a thread-safe first-in, first-out queue and
 * tells registered listeners when items arrive. Items come from two paths: an asynchronous query
 * of the unread inbox, run by connect and again after authentication, and badge and level
 * callbacks on this object. Polling or clearing removes items locally. Once a connection exists,
 * it also asks the server to delete the same number of private notifications, and the results of
 * those requests are ignored.
 */
package com.lorsatro.android.framework;

import com.lorsatro.android.core.AuthenticatedLorsaTroConnection;
import com.lorsatro.android.core.LorsaTroCallback;
import com.lorsatro.android.core.QueryBuilder;
import com.lorsatro.android.core.exceptions.LorsaTroException;
import com.lorsatro.android.core.model.Action;
import com.lorsatro.android.core.model.ActionType;
import com.lorsatro.android.core.model.Badge;
import com.lorsatro.android.core.model.LorsaTroObject;
import com.lorsatro.android.core.model.Level;
import com.lorsatro.android.core.model.NotificationType;
import com.lorsatro.android.core.model.User;
import com.lorsatro.android.core.response.GetActionLorsaTroResponse;
import com.lorsatro.android.framework.listeners.AuthenticateLorsaTroListener;
import com.lorsatro.android.framework.listeners.BadgeLorsaTroUserListener;
import com.lorsatro.android.framework.listeners.LorsaTroNotificationListener;
import com.lorsatro.android.framework.listeners.LevelLorsaTroUserListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

final class NotificationsQueueImpl implements NotificationsQueue, AuthenticateLorsaTroListener,
        BadgeLorsaTroUserListener, LevelLorsaTroUserListener {
    /**
     * Holds Action, Level or Badge objects in arrival order; a concurrent queue because items are
     * added from asynchronous callbacks as well as direct calls.
     */
    private final Queue<LorsaTroObject> queue = new ConcurrentLinkedQueue<>();
    private final List<LorsaTroNotificationListener> listeners = new ArrayList<>();

    /**
     * Null until connect is called; clear and poll skip the server delete while it is null, and
     * addNotificationsToQueue uses it without a check.
     */
    private AuthenticatedLorsaTroConnection connection;

    NotificationsQueueImpl(ActionableUser loggedInUser) {
        // Registers this object with the user so that its listener callbacks can be invoked.
        loggedInUser.addListener(this);
    }

    private void addNotificationsToQueue() {
        connection.queryUnreadInboxAsync(new LorsaTroCallback<GetActionLorsaTroResponse>() {
            @Override
            public void done(GetActionLorsaTroResponse getActionLorsaTroResponse, LorsaTroException e) {
                // A failed query, a missing response or a missing action list leaves the queue
                // unchanged and notifies no one.
                if (e != null || getActionLorsaTroResponse == null || getActionLorsaTroResponse.getActions() == null) {
                    return;
                }
                for (Action action : getActionLorsaTroResponse.getActions()) {
                    // Level-up and badge notifications are replaced by the matching application object;
                    // those without a match are dropped.
                    LorsaTroObject object = null;
                    if (action.getName().equals(NotificationType.LEVEL_UP.getActionName())) {
                        for(Level level : LorsaTro.getApplication().getLevels()) {
                            // Compares the action entity's extra parameter "id" with each level's
                            // ID; for example, an id equal to the second level's ID queues that
                            // Level.
                            if(level.getID().equals(action.getEntity().getExtraParameters().get("id"))) {
                                object = level;
                                break;
                            }
                        }
                    } else if (action.getName().equals(NotificationType.ACHIEVED_BADGE.getActionName())) {
                        for(Badge badge : LorsaTro.getApplication().getBadges().values()) {
                            if(badge.getID().equals(action.getEntity().getExtraParameters().get("id"))) {
                                object = badge;
                                break;
                            }
                        }
                    } else {
                        // Any other action name is queued as the Action itself.
                        object = action;
                    }
                    if(object != null) {
                        queue.add(object);
                    }
                }
                // Listeners fire whenever the queue is non-empty after the loop, even if the items
                // were queued earlier and this response added none.
                if (!queue.isEmpty()) {
                    for (LorsaTroNotificationListener listener : listeners) {
                        listener.onNotificationsAdded();
                    }
                }
            }
        });
    }

    @Override
    public void addListener(LorsaTroNotificationListener listener) {
        listeners.add(listener);
    }

    @Override
    public void clear() {
        if (connection != null) {
            // The limit is the queue size read before queue.clear below, so it matches the count
            // of items being discarded.
            connection.deleteNotificationsAsync(ActionType.PRIVATE, new QueryBuilder().setLimit(queue.size()).build(), new LorsaTroCallback<GetActionLorsaTroResponse>() {
                @Override
                public void done(GetActionLorsaTroResponse getActionLorsaTroResponse, LorsaTroException e) {

                }
            });
        }
        // Local items are dropped whether or not a connection exists.
        queue.clear();
    }

    void connect(AuthenticatedLorsaTroConnection connection) {
        // The connection is stored first because the inbox query uses it.
        this.connection = connection;
        addNotificationsToQueue();
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    public void onAchievedBadges(User user, Collection<Badge> badges) {
        // Listeners are notified even when the collection is empty.
        for(Badge badge : badges) {
            queue.add(badge);
        }
        for (LorsaTroNotificationListener listener : listeners) {
            listener.onNotificationsAdded();
        }
    }

    @Override
    public void onAuthenticationDone(ActionableUser user) {
        // Relies on connect having already set the connection.
        addNotificationsToQueue();
        // Registers with whichever user LorsaTro reports as logged in, in addition to the user
        // given to the constructor.
        LorsaTro.getLoggedInUser().addListener(this);
    }

    @Override
    public void onLevelUpdate(User user, List<Level> levels) {
        for(Level level : levels) {
            queue.add(level);
        }
        for (LorsaTroNotificationListener listener : listeners) {
            listener.onNotificationsAdded();
        }
    }

    @Override
    public LorsaTroObject peek() {
        if(queue.isEmpty()) {
            return null;
        }
        return queue.peek();
    }

    @Override
    public LorsaTroObject poll() {
        if(queue.isEmpty()) {
            return null;
        }
        // One private notification is deleted on the server for each item polled, and the request
        // is sent before the item is removed locally.
        if (connection != null) {
            connection.deleteNotificationsAsync(ActionType.PRIVATE, new QueryBuilder().setLimit(1).build(), new LorsaTroCallback<GetActionLorsaTroResponse>() {
                @Override
                public void done(GetActionLorsaTroResponse getActionLorsaTroResponse, LorsaTroException e) {

                }
            });
        }
        return queue.poll();
    }

    @Override
    public void removeListener(LorsaTroNotificationListener notificationsListener) {
        // ArrayList.remove drops only the first equal entry, so a listener added twice still gets
        // one callback per event after a single removal.
        listeners.remove(notificationsListener);
    }

    @Override
    public int size() {
        return queue.size();
    }
}
