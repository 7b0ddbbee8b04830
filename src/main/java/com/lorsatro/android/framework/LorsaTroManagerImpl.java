/*
 * Connects to the backend and authenticates a user, in a fixed order: connect() fetches the
 * Application asynchronously, stores it under a write lock and notifies connection listeners.
 * authenticate() requires that Application, sends the integration user, then connects or
 * reconnects the single ActionableUserImpl and notifies authentication listeners. Listeners sit in
 * two maps keyed by four listener interfaces, one holding them strongly and one weakly. refresh()
 * registers the manager itself as a connection listener, so after reconnecting, onAfterConnect
 * re-sends the stored integration user and removes itself. The queries need an authenticated user;
 * without one they report a LorsaTroException to their callback.
 */
package com.lorsatro.android.framework;

import android.util.Log;

import com.lorsatro.android.core.LorsaTroCallback;
import com.lorsatro.android.core.LorsaTroConnection;
import com.lorsatro.android.core.LorsaTroConnectionFactory;
import com.lorsatro.android.core.Query;
import com.lorsatro.android.core.QueryBuilder;
import com.lorsatro.android.core.exceptions.LorsaTroException;
import com.lorsatro.android.core.model.Application;
import com.lorsatro.android.core.model.Asset;
import com.lorsatro.android.core.model.AssetType;
import com.lorsatro.android.core.model.Badge;
import com.lorsatro.android.core.model.IntegrationUser;
import com.lorsatro.android.core.model.LeaderboardTime;
import com.lorsatro.android.core.model.User;
import com.lorsatro.android.core.response.ApplicationLorsaTroResponse;
import com.lorsatro.android.core.response.GetSocialFeedLorsaTroResponse;
import com.lorsatro.android.core.response.LeaderboardLorsaTroResponse;
import com.lorsatro.android.core.response.UserLorsaTroResponse;
import com.lorsatro.android.framework.listeners.AuthenticateLorsaTroListener;
import com.lorsatro.android.framework.listeners.LorsaTroListener;
import com.lorsatro.android.framework.listeners.ConnectionLorsaTroListener;
import com.lorsatro.android.framework.listeners.ErrorLorsaTroListener;
import com.lorsatro.android.framework.listeners.SignUpLorsaTroListener;
import com.lorsatro.android.framework.listeners.WeakLorsaTroListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import pg.Analytics;

import xg.AnalyticsEventBuilder;

final class LorsaTroManagerImpl implements LorsaTroManager, ConnectionLorsaTroListener {

    private static final String LOG_TAG = "LorsaTro";

    /**
     * Null until the first successful connect() callback. authenticate, isAuthenticated, refresh
     * and the getSegmented methods all test it.
     */
    private Application application;
    /**
     * Kept from the last authenticate call so that onAfterConnect can send it again after
     * refresh().
     */
    private IntegrationUser integrationUser;

    /**
     * Non-fair read-write lock. Writes happen in the connect() callback and in updateUser; readers
     * include getApplication, getAuthenticatedUser, isAuthenticated and refresh.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock(false);

    /**
     * Strongly held listeners, keyed by the four interfaces that prepareListenerMap installs. A
     * listener stays here until removeListener is called.
     */
    private final Map<Class<? extends LorsaTroListener>, Collection<LorsaTroListener>> listenerMap;
    /**
     * WeakLorsaTroListener instances go here, so they drop out of their sets once nothing else
     * refers to them.
     */
    private final Map<Class<? extends LorsaTroListener>, Collection<LorsaTroListener>> weakListenerMap;

    /**
     * Built once from the URL, API key and mobile token. Every network call goes through it.
     */
    private final LorsaTroConnection connection;
    private final LorsaTroProperties properties;

    /**
     * Created once here. updateUser connects or reconnects this same instance in place rather than
     * replacing it.
     */
    private ActionableUserImpl user;

    /**
     * Takes the implementation class rather than the interface, because getUrl, getApiKey and
     * getMobileToken are not part of LorsaTroProperties.
     */
    public LorsaTroManagerImpl(LorsaTroPropertiesImpl properties) {
        connection = LorsaTroConnectionFactory.createConnection(properties.getUrl(),
                properties.getApiKey(), properties.getMobileToken());
        this.properties = properties;
        listenerMap = prepareListenerMap();
        weakListenerMap = prepareWeakListenerMap();
        user = new ActionableUserImpl(properties);
    }

    /**
     * Adds the listener to every set whose key interface it implements. One implementing both
     * ErrorLorsaTroListener and ConnectionLorsaTroListener lands in both sets; one implementing
     * none of the four is stored nowhere. The sets do not keep duplicates, so adding the same
     * listener twice keeps one entry.
     */
    private void addListener(Map<Class<? extends LorsaTroListener>, Collection<LorsaTroListener>> map,
                             LorsaTroListener listener) {

        for (Entry<Class<? extends LorsaTroListener>, Collection<LorsaTroListener>> entry : map.entrySet()) {
            if (entry.getKey().isAssignableFrom(listener.getClass())) {
                entry.getValue().add(listener);
            }
        }
    }

    /**
     * listenerClass must be one of the four keys the prepare methods install. The result is a new
     * list of the strong listeners followed by the weak ones. Because it is a copy, a listener can
     * add or remove listeners while being notified (onAfterConnect removes itself) without
     * disturbing the loop.
     */
    private <T extends LorsaTroListener> Collection<T> getListeners(Class<T> listenerClass) {
        Collection<T> listenerCollection = new ArrayList<T>(listenerMap.get(listenerClass).size()
                + weakListenerMap.get(listenerClass).size());

        // The unchecked casts hold because addListener only puts a listener into a set whose key
        // type it implements.
        listenerCollection.addAll((Collection<T>) listenerMap.get(listenerClass));
        listenerCollection.addAll((Collection<T>) weakListenerMap.get(listenerClass));

        return listenerCollection;
    }

    /**
     * Only these four interfaces can ever receive notifications; a new listener type needs a key
     * here and in prepareWeakListenerMap.
     */
    private static Map<Class<? extends LorsaTroListener>, Collection<LorsaTroListener>> prepareListenerMap() {
        Map<Class<? extends LorsaTroListener>, Collection<LorsaTroListener>> map =
                new HashMap<Class<? extends LorsaTroListener>, Collection<LorsaTroListener>>();

        map.put(ErrorLorsaTroListener.class, new HashSet<LorsaTroListener>());
        map.put(ConnectionLorsaTroListener.class, new HashSet<LorsaTroListener>());
        map.put(AuthenticateLorsaTroListener.class, new HashSet<LorsaTroListener>());
        map.put(SignUpLorsaTroListener.class, new HashSet<LorsaTroListener>());

        return map;
    }

    private static Map<Class<? extends LorsaTroListener>, Collection<LorsaTroListener>> prepareWeakListenerMap() {
        Map<Class<? extends LorsaTroListener>, Collection<LorsaTroListener>> map =
                new HashMap<Class<? extends LorsaTroListener>, Collection<LorsaTroListener>>();

        // Sets backed by WeakHashMap drop a listener once nothing else strongly refers to it, so
        // weak listeners need no removeListener call.
        map.put(ErrorLorsaTroListener.class, Collections.newSetFromMap(new WeakHashMap<LorsaTroListener, Boolean>()));
        map.put(ConnectionLorsaTroListener.class, Collections.newSetFromMap(new WeakHashMap<LorsaTroListener, Boolean>()));
        map.put(AuthenticateLorsaTroListener.class, Collections.newSetFromMap(new WeakHashMap<LorsaTroListener, Boolean>()));
        map.put(SignUpLorsaTroListener.class, Collections.newSetFromMap(new WeakHashMap<LorsaTroListener, Boolean>()));

        return map;
    }

    /**
     * Notifies on the calling thread, strong listeners first and then weak ones. Order within each
     * set is not defined.
     */
    private void raiseError(LorsaTroException e) {
        Collection<ErrorLorsaTroListener> listeners = getListeners(ErrorLorsaTroListener.class);

        for (ErrorLorsaTroListener listener : listeners) {
            listener.onError(e);
        }
    }

    /**
     * Mirrors addListener: takes the listener out of every set whose key interface it implements.
     */
    private void removeListener(Map<Class<? extends LorsaTroListener>, Collection<LorsaTroListener>> map,
                                LorsaTroListener listener) {

        for (Entry<Class<? extends LorsaTroListener>, Collection<LorsaTroListener>> entry : map.entrySet()) {
            if (entry.getKey().isAssignableFrom(listener.getClass())) {
                entry.getValue().remove(listener);
            }
        }
    }

    /**
     * Holds the write lock for the whole connect or reconnect, so readers never see a
     * half-connected user. Failures are wrapped and passed to error listeners rather than thrown.
     * The catch block runs before finally, so those listeners are called while the write lock is
     * still held.
     */
    private void updateUser(UserLorsaTroResponse userResponse) {
        lock.writeLock().lock();

        try {
            // The first successful authentication connects the user with the current application
            // and the result of connection.authenticate; later ones only reconnect with fresh user
            // data.
            if (user.isConnected() == false) {
                user.connect(userResponse.getUser(), application,
                        connection.authenticate(userResponse.getUser()));
            } else {
                user.reconnect(userResponse.getUser());
            }
        } catch (Exception e) {
            raiseError(new LorsaTroException(e));
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * WeakLorsaTroListener instances are held weakly; all others are held until removeListener is
     * called.
     */
    @Override
    public void addListener(LorsaTroListener listener) {
        // removeListener makes the same test, so a listener is always removed from the map it was
        // added to.
        if (listener instanceof WeakLorsaTroListener) {
            addListener(weakListenerMap, listener);
        } else {
            addListener(listenerMap, listener);
        }
    }

    /**
     * Precondition: connect() must have completed, or this throws IllegalStateException. The
     * result is delivered through listeners, not returned.
     */
    @Override
    public void authenticate(final IntegrationUser user) {
        if (application == null) {
            throw new IllegalStateException("Captain Up Manager was not initialized");
        }

        // Stored before the request is made, so refresh() can send this user again even if this
        // attempt fails.
        integrationUser = user;

        try {
            connection.addOrUpdateIntegrationUserAsync(user, new LorsaTroCallback<UserLorsaTroResponse>() {
                @Override
                public void done(UserLorsaTroResponse response, LorsaTroException error) {

                    // There are three outcomes: a transport error, a response that reports failure
                    // (its error code exception is raised), or success, which goes on to
                    // updateUser.
                    if (error != null) {
                        Log.e(LOG_TAG, "Error authenticating user", error);
                        raiseError(error);
                    } else if (response.isSuccessful() == false) {
                        Log.e(LOG_TAG, response.toString());
                        raiseError(response.getErrorCodeException());
                    } else {
                        updateUser(response);

                        // If updateUser failed, it has already raised the error and the user is
                        // still not connected, so no authentication listener is called.
                        if (LorsaTroManagerImpl.this.user.isConnected() == false) {
                            return;
                        }

                        ActionableUserImpl localUser = LorsaTroManagerImpl.this.user;
                        Collection<AuthenticateLorsaTroListener> listners =
                                getListeners(AuthenticateLorsaTroListener.class);

                        for (AuthenticateLorsaTroListener listener : listners) {
                            listener.onAuthenticationDone(localUser);
                        }

                        // For example, LorsaTro ID "u1" and application ID "a9" give "u1:a9".
                        String id = String.format("%s:%s", LorsaTroManagerImpl.this.user.getLorsaTroID(),
                                application.getID());

                        Analytics.b().g(new AnalyticsEventBuilder().b(id).a());
                    }
                }
            });
        } catch (LorsaTroException e) {
            // A synchronous failure while starting the request reaches error listeners, as
            // asynchronous ones do.
            raiseError(e);
        }
    }

    @Override
    public void connect() {
        // Has no precondition and may be called again; refresh() does so. On error, connection
        // listeners are not notified.
        connection.retrieveApplicationAsync(new LorsaTroCallback<ApplicationLorsaTroResponse>() {
            @Override
            public void done(ApplicationLorsaTroResponse response, LorsaTroException error) {
                if (error != null) {
                    Log.e(LOG_TAG, "Error retrieving application", error);
                    raiseError(error);
                } else {
                    // If getApplication throws, application keeps its earlier value, and the
                    // listeners below are still notified with it.
                    lock.writeLock().lock();

                    try {
                        application = response.getApplication();
                    } catch (Exception e) {
                        raiseError(new LorsaTroException(e));
                    } finally {
                        lock.writeLock().unlock();
                    }

                    // Listeners are notified only after the write lock is released, so a listener
                    // such as onAfterConnect can take the read lock and start authenticate.
                    Application localApplication = application;

                    Collection<ConnectionLorsaTroListener> listeners =
                            getListeners(ConnectionLorsaTroListener.class);
                    for (ConnectionLorsaTroListener listener : listeners) {
                        listener.onAfterConnect(localApplication);
                    }
                }
            }
        });
    }

    @Override
    public Application getApplication() {
        lock.readLock().lock();

        try {
            return application;
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public ActionableUser getAuthenticatedUser() {
        lock.readLock().lock();

        try {
            return user;
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public LorsaTroProperties getProperties() {
        return properties;
    }

    /**
     * Returns null before connect() completes. Keeps unsegmented assets plus the segmented ones
     * that LorsaTro.getLoggedInUser() qualifies for.
     */
    @Override
    public Map<String, Asset> getSegmentedAssets() {

        // Reads application without taking the lock.
        if (application != null) {
            Map<String, Asset> segmentedAssets = new HashMap<>();
            // Keeps unsegmented assets and segmented ones the logged-in user qualifies for. For
            // example, A unsegmented, B segmented for the user and C segmented for others give {A,
            // B}.
            for (Entry<String, Asset> assetEntry : application.getAssets().entrySet()) {
                if (assetEntry.getValue().isSegmented() &&
                        assetEntry.getValue().isSegmentedForUser(LorsaTro.getLoggedInUser())) {
                    segmentedAssets.put(assetEntry.getKey(), assetEntry.getValue());
                } else if (assetEntry.getValue().isSegmented() == false) {
                    segmentedAssets.put(assetEntry.getKey(), assetEntry.getValue());
                }
            }
            return segmentedAssets;
        }

        return null;
    }

    /**
     * Same filter as getSegmentedAssets, but only assets of the given type are kept. The result is
     * null before connect() completes and an empty map if nothing matches.
     */
    @Override
    public Map<String, Asset> getSegmentedAssetsByType(AssetType assetType) {

        if (application != null) {
            Map<String, Asset> segmentedAssets = new HashMap<>();
            for (Entry<String, Asset> assetEntry : application.getAssets().entrySet()) {
                if (assetEntry.getValue().isSegmented() &&
                        assetEntry.getValue().isSegmentedForUser(LorsaTro.getLoggedInUser())) {
                    if (assetEntry.getValue().getType().equals(assetType)) {
                        segmentedAssets.put(assetEntry.getKey(), assetEntry.getValue());
                    }
                } else if (assetEntry.getValue().isSegmented() == false) {
                    if (assetEntry.getValue().getType().equals(assetType)) {
                        segmentedAssets.put(assetEntry.getKey(), assetEntry.getValue());
                    }
                }
            }
            return segmentedAssets;
        }

        return null;
    }

    /**
     * Applies the getSegmentedAssets rule to badges: an unsegmented badge or one the logged-in
     * user qualifies for is kept. Null before connect() completes.
     */
    @Override
    public Map<String, Badge> getSegmentedBadges() {

        if (application != null) {
            Map<String, Badge> segmentedBadges = new HashMap<>();
            for (Entry<String, Badge> badgeEntry : application.getBadges().entrySet()) {
                if (badgeEntry.getValue().isSegmented() &&
                        badgeEntry.getValue().isSegmentedForUser(LorsaTro.getLoggedInUser())) {
                    segmentedBadges.put(badgeEntry.getKey(), badgeEntry.getValue());
                } else if (badgeEntry.getValue().isSegmented() == false) {
                    segmentedBadges.put(badgeEntry.getKey(), badgeEntry.getValue());
                }
            }
            return segmentedBadges;
        }

        return null;
    }

    @Override
    public void getUser(String userId, final LorsaTroCallback<User> callback) {

        // When the id is the authenticated user's own, the callback runs at once on the calling
        // thread with no request. Otherwise it runs later, with either a user or an exception,
        // never both.
        if (isAuthenticated() && user.getID().equals(userId)) {
            callback.done(user, null);
        } else {
            connection.retrieveUserAsync(userId, new LorsaTroCallback<UserLorsaTroResponse>() {
                @Override
                public void done(UserLorsaTroResponse response, LorsaTroException e) {
                    if (e != null) {
                        callback.done(null, e);
                    } else {
                        callback.done(response.getUser(), null);
                    }
                }
            });
        }
    }

    /**
     * Both the application and a connected user are needed; a connected user alone is not enough.
     */
    @Override
    public boolean isAuthenticated() {
        lock.readLock().lock();

        try {
            if ((application != null) && (user.isConnected())) {
                return true;
            } else {
                return false;
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Only reached after refresh() registers this manager as a connection listener. It sends the
     * stored integration user again, if any, and removes itself in finally, so it runs once per
     * refresh.
     */
    @Override
    public void onAfterConnect(Application application) {
        lock.readLock().lock();

        try {
            if (integrationUser != null) {
                authenticate(integrationUser);
            }
        } finally {
            lock.readLock().unlock();
            removeListener(this);
        }
    }

    /**
     * Only the web-socket connection is closed; application and user state are kept.
     */
    @Override
    public void onPause() {
        connection.disconnectWebSocketConnection();
    }

    @Override
    public void onResume() {
        connection.handleWebSocketConnection();
        // The flag is cleared before the inbox check, so later resumes skip the check until the
        // flag is set again.
        if (LorsaTro.isAuthenticated() && LorsaTro.wasApplicationInBackground()) {
            LorsaTro.setApplicationWasInBackground(false);
            LorsaTro.getLoggedInUser().getInbox().checkForNewMessages();
        }
    }

    /**
     * Without an authenticated user, the callback receives an exception at once on the calling
     * thread and no request is sent.
     */
    @Override
    public void queryLeaderboard(LeaderboardTime leaderBoardTime,
                                 String orderBy,
                                 Query q,
                                 LorsaTroCallback<LeaderboardLorsaTroResponse> callback) {
        if (isAuthenticated()) {
            connection.queryLeaderboardAsync(leaderBoardTime, orderBy, q, callback);
        } else {
            callback.done(null, new LorsaTroException("No authenticated user"));
        }
    }

    @Override
    public void queryPlayerFeed(String userID, final LorsaTroCallback<GetSocialFeedLorsaTroResponse> callback) {

        if (isAuthenticated()) {
            // Asks for every record in extended form. querySocialFeed builds the same query.
            Query q = new QueryBuilder().returnAllRecords().setExtended(true).build();

            connection.queryActionsAsync(userID, q, callback);
        } else {
            callback.done(null, new LorsaTroException("No authenticated user"));
        }
    }

    @Override
    public void querySocialFeed(final LorsaTroCallback<GetSocialFeedLorsaTroResponse> callback) {

        if (isAuthenticated()) {
            Query q = new QueryBuilder().returnAllRecords().setExtended(true).build();

            connection.querySocialFeedAsync(q, callback);
        } else {
            callback.done(null, new LorsaTroException("No authenticated user"));
        }
    }

    /**
     * Does nothing until a first connect() has stored an application. Otherwise it registers this
     * manager, which the set keeps only once, then connects again; onAfterConnect then
     * re-authenticates.
     */
    @Override
    public void refresh() {
        lock.readLock().lock();

        try {
            if (application != null) {
                addListener(this);
                connect();
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public void removeListener(LorsaTroListener listener) {
        if (listener instanceof WeakLorsaTroListener) {
            removeListener(weakListenerMap, listener);
        } else {
            removeListener(listenerMap, listener);
        }
    }

    /**
     * These three setters only forward the value to the connection.
     */
    @Override
    public void setCountry(String countryCode) {
        connection.setCountry(countryCode);
    }

    @Override
    public void setCurrencyCode(String currencyCode) {
        connection.setCurrency(currencyCode);
    }

    @Override
    public void setLanguageCode(String languageCode) {
        connection.setLanguageCode(languageCode);
    }
}
