/*
 * Serves one logged-in user against the service's mechanics API. The synchronous methods build a
 * JSON request or a URL holding the user's tokens, send it with HttpConnectionImpl, parse the
 * reply with JsonSerializer and wrap any IOException in LorsaTroException. Most Async methods run
 * their synchronous twin on a Bolts background task and report through a LorsaTroCallback. Many
 * calls are passed unchanged to the unauthenticated connection given at construction. A Timer
 * started in the constructor checks a notification WebSocket every socketIntervalMS and, while the
 * app is not marked as in the background, builds a new socket whenever the current one is neither
 * open nor still connecting. Each text message on that socket is parsed as an action response and
 * given to the oldest callback queued by createActionAsync, or to the listener when no callback is
 * waiting.
 */
package com.lorsatro.android.core;

import android.os.Build;

import bolts.Continuation;
import bolts.Task;

import com.lorsatro.android.core.exceptions.LorsaTroException;
import com.lorsatro.android.core.model.Action;
import com.lorsatro.android.core.model.ActionType;
import com.lorsatro.android.core.model.Asset;
import com.lorsatro.android.core.model.Badge;
import com.lorsatro.android.core.model.IntegrationUser;
import com.lorsatro.android.core.model.LeaderboardTime;
import com.lorsatro.android.core.model.Reward;
import com.lorsatro.android.core.model.User;
import com.lorsatro.android.core.requests.CreateAcquireRequest;
import com.lorsatro.android.core.requests.CreateActionRequest;
import com.lorsatro.android.core.requests.CreateClaimRequest;
import com.lorsatro.android.core.response.ApplicationLorsaTroResponse;
import com.lorsatro.android.core.response.CreateAcquireLorsaTroResponse;
import com.lorsatro.android.core.response.CreateActionLorsaTroResponse;
import com.lorsatro.android.core.response.CreateClaimLorsaTroResponse;
import com.lorsatro.android.core.response.GetActionLorsaTroResponse;
import com.lorsatro.android.core.response.GetSocialFeedLorsaTroResponse;
import com.lorsatro.android.core.response.LeaderboardLorsaTroResponse;
import com.lorsatro.android.core.response.UserLorsaTroResponse;
import com.neovisionaries.ws.client.OpeningHandshakeException;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLContext;

/**
 * Work runs on several threads: the caller's, Bolts background workers for the Async methods, one
 * Timer thread per instance for the health check, a new thread per connectToNewWebSocket call, and
 * the socket library's own threads for listener events. The fields touched by more than one of
 * these are ws, actionCallbacks, isApplicationInBackground, socketTimer and socketListner.
 */
class AuthenticatedLorsaTroConnectionImpl implements AuthenticatedLorsaTroConnection {

    /**
     * The templates place the base URL directly before mechanics, so the base URL from the
     * unauthenticated connection must end with a slash. Here the arguments are the base URL, the
     * app id and the asset id, in that order.
     */
    private final static String ACQUIRE_ENDPOINT = "%smechanics/v2/app/%s/assets/%s/acquire";
    private final static String ACTIONS_ENDPOINT = "%smechanics/v2/actions";
    /**
     * The badge and asset claim templates differ only in the parent segment. Both take the base
     * URL, app id, parent id and reward id, in that order.
     */
    private final static String CLAIM_ENDPOINT = "%smechanics/v2/app/%s/badges/%s/rewards/%s/claim";
    private final static String CLAIM_ENDPOINT_ASSET = "%smechanics/v2/app/%s/assets/%s/rewards/%s/claim";
    /**
     * Arguments follow the query string order: the base URL, then app, player_id, access_token,
     * mobile_token and feed_type.
     */
    private final static String QUERY_ACTIONS_URL = ACTIONS_ENDPOINT + "?app=%s&player_id=%s&access_token=%s&mobile_token=%s&feed_type=%s";
    /**
     * This is appended after formatting, and only when a non-empty message id is given.
     */
    private final static String QUERY_UNREAD_INBOX_PARAM_MESSAGE_ID = "&message_id=";
    /**
     * Five placeholders: the base URL, the user id in the path, then app, access_token and
     * mobile_token.
     */
    private final static String QUERY_UNREAD_INBOX_URL = "%smechanics/v2/unread_inbox/%s?app=%s&access_token=%s&mobile_token=%s";
    /**
     * The first placeholder takes a bare host name, not a URL; getNotificationsSocketURI strips
     * the scheme and the slashes before filling it.
     */
    private final static String SOCKET_NOTIFICATIONS_URL = "wss://%s/mechanics/v2/notifications/activities?user=%s&app=%s&access_token=%s&mobile_token=%s&uid=%s";

    private final static boolean ENVIRONMENT_PRODUCTION = true;
    private final static String SOCKET_PROTOCOL = "wss";
    private final String TAG = "CPT_SOCKET";
    /**
     * Callbacks from createActionAsync that wait for a socket message. They are added on the
     * caller's thread and removed on the socket's thread, or when their request fails. Access is
     * guarded by synchronizing on the deque.
     */
    private final ArrayDeque<LorsaTroCallback<CreateActionLorsaTroResponse>> actionCallbacks = new ArrayDeque<>();
    /**
     * Receives action responses that arrive while no callback is waiting. It is set through
     * setListener or setSocketListner and may be null.
     */
    private SocketNotificationsListener socketListner;
    /**
     * This timer drives the periodic connection check. It is replaced, not reused, on each
     * handleWebSocketConnection call, because a java.util.Timer that has been cancelled throws if
     * it is asked to schedule again.
     */
    private Timer socketTimer;

    /**
     * actively used unauthenticated connection
     */
    private final LorsaTroConnectionImpl unauthenticatedConnection;

    /**
     * the user represented by this connection
     */
    private final User user;
    /**
     * Holds the current socket. It is written by the connection thread and read by the timer,
     * disconnectWebSocketConnection and connectToNewWebSocket, so it is volatile to give each of
     * them the latest instance. Readers copy it into a local first, so a concurrent swap can't
     * make it null between the check and the use.
     */
    private volatile WebSocket ws = null;
    /**
     * Used twice: as the socket's ping interval and as the timer period. With 18000, a socket that
     * has dropped without a close frame is rebuilt on a later tick, up to 18000 ms afterwards.
     */
    private int socketIntervalMS = 18000;
    /**
     * While this is true, each timer tick returns at once, so no socket is checked or rebuilt. It
     * is read on the timer thread.
     */
    private boolean isApplicationInBackground = false;

    /**
     * The timer is started at the end of the constructor with no delay, so building an instance
     * begins opening its notification socket almost at once. The socket URI is built from the user
     * and from the unauthenticated connection, so both must be ready when this runs.
     */
    public AuthenticatedLorsaTroConnectionImpl(final LorsaTroConnectionImpl connection, final User user) {
        this.unauthenticatedConnection = connection;
        this.user = user;
        //Handle socket connection
        handleWebSocketConnection();
    }

    /*
     * Serialise the response string received from socket
     */
    private CreateActionLorsaTroResponse DeserializeActionResponse(String response) {
        // A new serializer is made per call. On an IOException the method returns null, so its
        // caller must accept a null response.
        Serializer<CreateActionLorsaTroResponse> serializer = new JsonSerializer<>();
        try {
            CreateActionLorsaTroResponse createActionLorsaTroResponse = serializer.deserialize(response, CreateActionLorsaTroResponse.class);
            return createActionLorsaTroResponse;
        }
        catch (IOException e) {
            // Parse failures are only printed. The null return reaches onTextMessage, which passes
            // it on unchanged.
            e.printStackTrace();
            return null;
        }
    }

    /*
     * Send the response string to the activity that listens to the callbacks
     */
    private void SendActionResponseToListeners(CreateActionLorsaTroResponse response) {
        // A null response, which comes from a failed parse, is dropped with a log line and no
        // listener is called.
        if (response != null) {
            CPTLog.getLogger().Log(TAG, "Response is valid");

            // Without a listener the response is lost; nothing keeps it for a listener that is set
            // later.
            if (socketListner != null) {
                socketListner.onActionResponse(response);
            }
            else {
                CPTLog.getLogger().Log(TAG, "Framework is not listening to action response socket!!");
            }
        }
        else {
            CPTLog.getLogger().Log(TAG, "response is null!");
        }
    }

    /**
     * claim a reward asynchronous
     */
    private void claimRewardAsync_(final Reward reward, final LorsaTroCallback<CreateClaimLorsaTroResponse> callback) {

        // Runs claimReward_ on a Bolts background thread. The continuation wraps any thrown
        // exception in a new LorsaTroException, so a LorsaTroException thrown by claimReward_
        // arrives as the cause of a second one.
        Task.callInBackground(new Callable<CreateClaimLorsaTroResponse>() {
            @Override
            public CreateClaimLorsaTroResponse call() throws Exception {
                return claimReward_(reward);
            }
        }).continueWith(new Continuation<CreateClaimLorsaTroResponse, Void>() {
            @Override
            public Void then(Task<CreateClaimLorsaTroResponse> task) throws Exception {

                if (task.isFaulted()) {
                    callback.done(null, new LorsaTroException(task.getError()));
                } else {
                    // A response that parsed can still carry a server error code.
                    // getErrorCodeException supplies it as the callback's error, so callers must
                    // check the error even when a response is present.
                    callback.done(task.getResult(), task.getResult().getErrorCodeException());
                }

                return null;
            }
        });
    }

    /**
     * claim a reward
     */
    private CreateClaimLorsaTroResponse claimReward_(final Reward reward) throws LorsaTroException {
        // create the request
        final CreateClaimRequest request = new CreateClaimRequest(this.user.getLorsaTroID(),
            this.user.getAccessToken(), this.unauthenticatedConnection.getMobileToken());
        // The claim body carries only the user's LorsaTroID, access token and mobile token; the
        // reward being claimed is named in the URL.
        final Serializer<CreateClaimRequest> requestSerializer = new JsonSerializer<>();
        final String jsonRequest = requestSerializer.serialize(request);

        final HttpConnection httpConnection = new HttpConnectionImpl();

        try {
            String response = "";
            // The endpoint is chosen by the reward's parent type. For a badge parent, the parent
            // id fills the badges segment; for an asset parent, it fills the assets segment. If
            // the type matches neither case, no request is sent and the empty string is handed to
            // the parser.
            switch (reward.getParentType()) {
                case REWARD_PARENT_TYPE_BADGE:
                    response = httpConnection.post(String.format(CLAIM_ENDPOINT,
                        this.unauthenticatedConnection.getUrl(),
                        this.unauthenticatedConnection.getAppId(),
                        reward.getParentID(),
                        reward.getID()), jsonRequest);
                    break;
                case REWARD_PARENT_TYPE_ASSET:
                    response = httpConnection.post(String.format(CLAIM_ENDPOINT_ASSET,
                        this.unauthenticatedConnection.getUrl(),
                        this.unauthenticatedConnection.getAppId(),
                        reward.getParentID(),
                        reward.getID()), jsonRequest);
                    break;
            }
            CPTLog.getLogger().Log(String.format("Claim request received [%s]", response));
            // parse response
            final Serializer<CreateClaimLorsaTroResponse> responseSerializer = new JsonSerializer<>();
            return responseSerializer.deserialize(response, CreateClaimLorsaTroResponse.class);
        }
        catch (IOException e) {
            throw new LorsaTroException(e);
        }
    }

    private URI getNotificationsSocketURI() {
        URI uri = null;

        // create the socket uri
        try {
            String endPoint = this.unauthenticatedConnection.getUrl().replace("http:", "").replace("https:", "").replace("/", "");
            // The user id, app id, tokens and device uuid are inserted without encoding. A value
            // with characters a URI cannot hold makes the constructor throw, and the method then
            // returns null.
            uri = new URI(String.format(SOCKET_NOTIFICATIONS_URL, endPoint, this.user.getLorsaTroID(), this.unauthenticatedConnection.getAppId(), this.user.getAccessToken(), this.unauthenticatedConnection.getMobileToken(), LorsaTroData.getUuid()));
        }
        catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return uri;
    }

    private SSLContext getSocketSSLContext() {
        // Returns null when TLS is not available or initialisation fails; those errors are only
        // printed.
        SSLContext sslContext = null;
        try {
            // default TLS context with the platform's key and trust managers
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    @Override
    public CreateAcquireLorsaTroResponse acquire(Asset asset) {
        // create the request
        final CreateAcquireRequest request = new CreateAcquireRequest(this.user.getLorsaTroID(),
            this.user.getAccessToken(), this.unauthenticatedConnection.getMobileToken());
        // The body identifies the user; the asset is named only by its id in the URL path.
        final Serializer<CreateAcquireRequest> requestSerializer = new JsonSerializer<>();
        final String jsonRequest = requestSerializer.serialize(request);

        final HttpConnection httpConnection = new HttpConnectionImpl();

        try {
            String response = httpConnection.post(String.format(ACQUIRE_ENDPOINT,
                this.unauthenticatedConnection.getUrl(),
                this.unauthenticatedConnection.getAppId(),
                asset.getID()), jsonRequest);

            CPTLog.getLogger().Log(String.format("Acquire Asset request received [%s]", response));

            // parse response
            final Serializer<CreateAcquireLorsaTroResponse> responseSerializer = new JsonSerializer<>();
            return responseSerializer.deserialize(response, CreateAcquireLorsaTroResponse.class);
        }
        catch (IOException e) {
            // LorsaTroException is thrown here without a throws clause, so it is unchecked. An
            // IOException from the request or from parsing is wrapped in it.
            throw new LorsaTroException(e);
        }
    }

    @Override
    public void acquireAsync(final Asset asset, final LorsaTroCallback<CreateAcquireLorsaTroResponse> callback) {
        // Every Async method here follows the same pattern. The blocking call runs through
        // Task.callInBackground, and continueWith without an executor does not post to the Android
        // main thread, so callbacks must move any UI work to that thread themselves.
        Task.callInBackground(new Callable<CreateAcquireLorsaTroResponse>() {
            @Override
            public CreateAcquireLorsaTroResponse call() throws Exception {
                return acquire(asset);
            }
        }).continueWith(new Continuation<CreateAcquireLorsaTroResponse, Void>() {
            @Override
            public Void then(Task<CreateAcquireLorsaTroResponse> task) throws Exception {

                if (task.isFaulted()) {
                    callback.done(null, new LorsaTroException(task.getError()));
                } else {
                    callback.done(task.getResult(), task.getResult().getErrorCodeException());
                }

                return null;
            }
        });
    }

    @Override
    public UserLorsaTroResponse addOrUpdateIntegrationUser(IntegrationUser user) throws LorsaTroException {
        // The parameter shadows the user field. This instance's user is not involved; the call
        // goes unchanged to the unauthenticated connection.
        return unauthenticatedConnection.addOrUpdateIntegrationUser(user);
    }

    @Override
    public void addOrUpdateIntegrationUserAsync(IntegrationUser user, LorsaTroCallback<UserLorsaTroResponse> callback)
        throws LorsaTroException {
        unauthenticatedConnection.addOrUpdateIntegrationUserAsync(user, callback);
    }

    @Override
    public AuthenticatedLorsaTroConnection authenticate(User user) {
        // Authentication is delegated to the unauthenticated connection, so the result is whatever
        // it produces. This instance's user, socket and timer are not passed on.
        return this.unauthenticatedConnection.authenticate(user);
    }

    @Override
    public CreateClaimLorsaTroResponse claim(Reward reward) throws LorsaTroException {
        // Unlike claimReward(badge, reward), this takes the parent from the reward itself, so it
        // also covers rewards whose parent is an asset.
        return claimReward_(reward);
    }

    @Override
    public void claim(Reward reward, LorsaTroCallback<CreateClaimLorsaTroResponse> callback) throws LorsaTroException {
        claimRewardAsync_(reward, callback);
    }

    @Override
    public CreateClaimLorsaTroResponse claimReward(final Badge badge) throws LorsaTroException {
        // Relies on badge.getReward(). The badge's id, not the reward's parent id, fills the URL.
        return claimReward(badge, badge.getReward());
    }

    @Override
    public CreateClaimLorsaTroResponse claimReward(final Badge badge, final Reward reward) throws LorsaTroException {
        // create the request
        final CreateClaimRequest request = new CreateClaimRequest(this.user.getLorsaTroID(),
            this.user.getAccessToken(), this.unauthenticatedConnection.getMobileToken());
        final Serializer<CreateClaimRequest> requestSerializer = new JsonSerializer<>();
        final String jsonRequest = requestSerializer.serialize(request);

        final HttpConnection httpConnection = new HttpConnectionImpl();

        try {
            // This always uses the badge endpoint with the badge's id, whatever the reward's
            // parent type. For a reward whose parent is an asset, claim(reward) picks the asset
            // endpoint instead.
            String response = httpConnection.post(String.format(CLAIM_ENDPOINT,
                this.unauthenticatedConnection.getUrl(),
                this.unauthenticatedConnection.getAppId(),
                badge.getID(),
                reward.getID()), jsonRequest);
            CPTLog.getLogger().Log(String.format("Claim request received [%s]", response));
            // parse response
            final Serializer<CreateClaimLorsaTroResponse> responseSerializer = new JsonSerializer<>();
            return responseSerializer.deserialize(response, CreateClaimLorsaTroResponse.class);
        }
        catch (IOException e) {
            throw new LorsaTroException(e);
        }
    }

    @Override
    public void claimRewardAsync(final Badge badge, final LorsaTroCallback<CreateClaimLorsaTroResponse> callback) {

        Task.callInBackground(new Callable<CreateClaimLorsaTroResponse>() {
            @Override
            public CreateClaimLorsaTroResponse call() throws Exception {
                // Goes through claimReward(badge), so the reward claimed is the badge's own.
                return claimReward(badge);
            }
        }).continueWith(new Continuation<CreateClaimLorsaTroResponse, Void>() {
            @Override
            public Void then(Task<CreateClaimLorsaTroResponse> task) throws Exception {

                if (task.isFaulted()) {
                    callback.done(null, new LorsaTroException(task.getError()));
                } else {
                    callback.done(task.getResult(), task.getResult().getErrorCodeException());
                }

                return null;
            }
        });
    }

    @Override
    public void claimRewardAsync(final Badge badge, final Reward reward, final LorsaTroCallback<CreateClaimLorsaTroResponse> callback) {
        Task.callInBackground(new Callable<CreateClaimLorsaTroResponse>() {
            @Override
            public CreateClaimLorsaTroResponse call() throws Exception {
                // The badge fixes the badges segment of the URL; the reward supplies only the
                // reward id.
                return claimReward(badge, reward);
            }
        }).continueWith(new Continuation<CreateClaimLorsaTroResponse, Void>() {
            @Override
            public Void then(Task<CreateClaimLorsaTroResponse> task) throws Exception {

                if (task.isFaulted()) {
                    callback.done(null, new LorsaTroException(task.getError()));
                } else {
                    callback.done(task.getResult(), task.getResult().getErrorCodeException());
                }

                return null;
            }
        });
    }

    public AuthenticatedLorsaTroConnectionImpl connectToNewWebSocket() {
        // The JVM is told to prefer IPv4 only when Build.PRODUCT equals google_sdk. These are
        // process-wide system properties, not settings of this socket.
        if ("google_sdk".equals(Build.PRODUCT)) {
            System.setProperty("java.net.preferIPv6Addresses", "false");
            System.setProperty("java.net.preferIPv4Stack", "true");
        }

        // A previous socket is closed first only if it is open. A socket in any other state is
        // left as it is and simply replaced in ws later.
        final WebSocket previous = ws;
        if (previous != null && previous.isOpen()) {
            previous.disconnect();
        }

        // The library's connect() blocks until the handshake ends, so building and connecting run
        // on a new thread, and this method returns before the socket is open.
        Runnable r = new Runnable() {
            public void run() {
                try {
                    // create the socket factory
                    WebSocketFactory factory = new WebSocketFactory();

                    // create the notifications entry endpoint uri
                    final WebSocket socket = factory.createSocket(getNotificationsSocketURI(), 5000);

                    // set ping interval
                    socket.setPingInterval(socketIntervalMS);

                    // Every text frame is treated as an action response. It goes to the oldest
                    // callback still waiting from createActionAsync, and reaches the listener only
                    // when none is waiting. A frame that fails to parse still uses up a waiting
                    // callback, which then receives a null response and a null error.
                    socket.addListener(new WebSocketAdapter() {
                        @Override
                        public void onTextMessage(WebSocket websocket, String text) throws Exception {
                            CPTLog.getLogger().Log("CPT", "Received a message: " + text);

                            //Serialise the response string received from socket
                            CreateActionLorsaTroResponse response = DeserializeActionResponse(text);
                            final LorsaTroCallback<CreateActionLorsaTroResponse> callback;
                            // The lock is held only for the poll. The callback runs outside the
                            // lock, so a slow callback does not block createActionAsync callers
                            // that are adding to the deque.
                            synchronized (actionCallbacks) {
                                callback = actionCallbacks.pollFirst();
                            }
                            if (callback != null) {
                                callback.done(response, null);
                            }
                            else {
                                //Send the response string to the activity that listens to the callbacks
                                SendActionResponseToListeners(response);
                            }
                        }
                    });

                    // Only onCloseFrame acts; the other handlers here only log.
                    socket.addListener(new WebSocketAdapter() {
                        @Override
                        public void onCloseFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
                            CPTLog.getLogger().Log(TAG, "onCloseFrame: Socket not connected");
                            // A close frame restarts the health timer, whose first tick runs at
                            // once. If the socket is by then no longer OPEN, CONNECTING or
                            // CREATED, that tick builds a new one. A drop that brings no close
                            // frame is only logged by onDisconnected and waits for a regular tick.
                            handleWebSocketConnection();
                        }

                        @Override
                        public void onConnectError(WebSocket websocket, WebSocketException cause) throws Exception {
                            // A failed connect is only logged. The socket stays in ws, and the
                            // next timer tick sees that it is not open and replaces it.
                            CPTLog.getLogger().Log(TAG, "onConnectError: Socket not connected: " + cause.getLocalizedMessage());
                        }

                        @Override
                        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
                            CPTLog.getLogger().Log(TAG, "Socket is connected!");
                        }

                        @Override
                        public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
                            CPTLog.getLogger().Log(TAG, "Socket is disconnected! closed by server: " + closedByServer);
                        }

                        @Override
                        public void onPingFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
                            CPTLog.getLogger().Log(TAG, "onPingFrame: Socket open: " + websocket.isOpen());
                        }

                        @Override
                        public void onPongFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
                            CPTLog.getLogger().Log(TAG, "onPongFrame: Socket open: " + websocket.isOpen());
                        }
                    });

                    // log only the host, the full uri carries the access tokens
                    CPTLog.getLogger().Log(TAG, "connecting to socket at: " + getNotificationsSocketURI().getHost());
                    // connect to notifications and keeps the connection alive
                    ws = socket;
                    // ws is assigned before the blocking connect, so a timer tick during the
                    // handshake sees CREATED or CONNECTING and waits instead of starting a second
                    // socket.
                    socket.connect();
                }
                catch (IOException ioe) {
                    // Failures while creating the socket are only printed. No exception leaves
                    // this thread, and recovery is left to the timer.
                    ioe.printStackTrace();
                }
                catch (OpeningHandshakeException e) {
                    e.getStatusLine();
                    Map<String, List<String>> headerMap = e.getHeaders();

                    for (Map.Entry<String, List<String>> entry : headerMap.entrySet()) {
                        String key = entry.getKey();

                        List<String> header = entry.getValue();
                        if (header != null && header.size() != 0) {
                            for (String value : header) {
                            }
                        }
                        else {
                            System.out.println(key);
                        }
                    }
                }
                catch (WebSocketException e) {
                    // OpeningHandshakeException extends WebSocketException, which is why its catch
                    // has to come first. Every other connect failure is printed here.
                    e.printStackTrace();
                }
            }
        };
        // Each call starts a new unnamed thread. The returned this allows chaining; it does not
        // mean the socket is connected.
        new Thread(r).start();
        return this;
    }

    @Override
    public CreateActionLorsaTroResponse createAction(final Action action) throws LorsaTroException {
        // create the request
        final CreateActionRequest request = new CreateActionRequest(this.unauthenticatedConnection.getAppId(),
            this.unauthenticatedConnection.getMobileToken(), this.user.getID(), this.user.getAccessToken(), action);
        // Unlike the other requests, this body uses user.getID() rather than getLorsaTroID(),
        // together with the app id, mobile token, access token and the action.
        final Serializer<CreateActionRequest> requestSerializer = new JsonSerializer<>();
        final String jsonRequest = requestSerializer.serialize(request);

        final HttpConnection httpConnection = new HttpConnectionImpl();

        try {
            // Only the base URL fills the endpoint; everything else travels in the JSON body.
            String response = httpConnection.post(String.format(ACTIONS_ENDPOINT, this.unauthenticatedConnection.getUrl()), jsonRequest);

            // parse response
            final Serializer<CreateActionLorsaTroResponse> responseSerializer = new JsonSerializer<>();
            return responseSerializer.deserialize(response, CreateActionLorsaTroResponse.class);
        }
        catch (IOException e) {
            throw new LorsaTroException(e);
        }
    }

    @Override
    public void createActionAsync(final Action action, final LorsaTroCallback<CreateActionLorsaTroResponse> callback) {
        // addLast adds the callback at the tail of the deque, and onTextMessage takes from the
        // head, so socket messages go to the callbacks in the order they were queued. This same
        // callback is also called from the continuation below with the HTTP result, and a failed
        // request takes it off the deque.
        synchronized (actionCallbacks) {
            actionCallbacks.addLast(callback);
        }
        Task.callInBackground(new Callable<CreateActionLorsaTroResponse>() {
            @Override
            public CreateActionLorsaTroResponse call() throws Exception {
                return createAction(action);
            }
        }).continueWith(new Continuation<CreateActionLorsaTroResponse, Void>() {
            @Override
            public Void then(Task<CreateActionLorsaTroResponse> task) throws Exception {

                if (task.isFaulted()) {
                    synchronized (actionCallbacks) {
                        // On failure the callback leaves the deque, so a later socket message goes
                        // to the next waiting callback or to the listener. remove(Object) drops
                        // only the first matching entry, so a callback object queued twice loses
                        // just one of its entries.
                        actionCallbacks.remove(callback);
                    }
                    callback.done(null, new LorsaTroException(task.getError()));
                } else {
                    // A successful request leaves its callback in the deque. It fires here with
                    // the HTTP result, and again when a socket message reaches it at the head of
                    // the deque.
                    callback.done(task.getResult(), task.getResult().getErrorCodeException());
                }

                return null;
            }
        });

    }

    @Override
    public GetActionLorsaTroResponse deleteNotifications(final ActionType actionType, final Query query) throws LorsaTroException {
        // Passing null as the message id leaves the message_id parameter out of the URL.
        return deleteNotifications(actionType, query, null);
    }

    @Override
    public GetActionLorsaTroResponse deleteNotifications(final ActionType actionType, final Query query, final String messageId) throws LorsaTroException {
        // ensure the correct action type
        if (actionType == ActionType.PUBLIC) {
            // PUBLIC is rejected before any request is built; the exception has no message.
            throw new IllegalArgumentException();
        }

        final HttpConnection httpConnection = new HttpConnectionImpl();

        try {
            // The URL is the formatted inbox URL, then &message_id= followed by the id when the id
            // is non-null and non-empty, then the query's parameters from
            // toURLParametersCompatible('&'). It is sent as a DELETE with an empty body.
            String response = httpConnection.delete(String.format(QUERY_UNREAD_INBOX_URL,
                this.unauthenticatedConnection.getUrl(),
                this.user.getLorsaTroID(),
                this.unauthenticatedConnection.getAppId(),
                this.user.getAccessToken(),
                this.unauthenticatedConnection.getMobileToken(),
                actionType.toStringCompatible()) +
                ((messageId != null && !messageId.isEmpty()) ? QUERY_UNREAD_INBOX_PARAM_MESSAGE_ID + messageId : "") +
                query.toURLParametersCompatible('&'), "");

            // parse response
            final Serializer<GetActionLorsaTroResponse> responseSerializer = new JsonSerializer<>();
            return responseSerializer.deserialize(response, GetActionLorsaTroResponse.class);
        }
        catch (IOException e) {
            throw new LorsaTroException(e);
        }
    }

    @Override
    public void deleteNotificationsAsync(final ActionType actionType, final Query query, final LorsaTroCallback<GetActionLorsaTroResponse> callback) {
        // ensure the correct action type
        if (actionType == ActionType.PUBLIC) {
            // The check is repeated here so the IllegalArgumentException is thrown on the caller's
            // thread, instead of reaching the callback wrapped in a LorsaTroException.
            throw new IllegalArgumentException();
        }

        Task.callInBackground(new Callable<GetActionLorsaTroResponse>() {
            @Override
            public GetActionLorsaTroResponse call() throws Exception {
                // Goes through the two-argument form, so no message id is sent.
                return deleteNotifications(actionType, query);
            }
        }).continueWith(new Continuation<GetActionLorsaTroResponse, Void>() {
            @Override
            public Void then(Task<GetActionLorsaTroResponse> task) throws Exception {

                if (task.isFaulted()) {
                    callback.done(null, new LorsaTroException(task.getError()));
                } else {
                    callback.done(task.getResult(), task.getResult().getErrorCodeException());
                }

                return null;
            }
        });
    }

    @Override
    public void deleteNotificationsAsync(final ActionType actionType, final Query query, final String messageId, final LorsaTroCallback<GetActionLorsaTroResponse> callback) {
        // ensure the correct action type
        if (actionType == ActionType.PUBLIC) {
            // Same early check as the three-argument variant, for the same reason: a bad type
            // fails on the caller's thread.
            throw new IllegalArgumentException();
        }

        Task.callInBackground(new Callable<GetActionLorsaTroResponse>() {
            @Override
            public GetActionLorsaTroResponse call() throws Exception {
                return deleteNotifications(actionType, query, messageId);
            }
        }).continueWith(new Continuation<GetActionLorsaTroResponse, Void>() {
            @Override
            public Void then(Task<GetActionLorsaTroResponse> task) throws Exception {

                if (task.isFaulted()) {
                    callback.done(null, new LorsaTroException(task.getError()));
                } else {
                    callback.done(task.getResult(), task.getResult().getErrorCodeException());
                }

                return null;
            }
        });
    }

    @Override
    public void disconnectWebSocketConnection() {
        // This only disconnects. ws keeps the closed socket and the timer keeps running, so unless
        // setIsApplicationInBackground(true) is also called, the next tick sees the socket is not
        // open and reconnects.
        final WebSocket current = ws;
        if (current != null) {
            current.disconnect();
            CPTLog.getLogger().Log(TAG, "Socket disconnected because app is in background");
        }
    }

    @Override
    public void handleWebSocketConnection() {
        // Called from the constructor and from onCloseFrame. Replacing the timer, rather than
        // adding a task to it, keeps one periodic check per instance. Timer.cancel does not stop a
        // tick that is already running, so one old tick may overlap the first new one.
        if (socketTimer == null) {
            socketTimer = new Timer();
        }
        else {
            CPTLog.getLogger().Log(TAG, "Canceling previous timer jobs..");
            //Cancel the current scehduled tasks.
            socketTimer.cancel();
            socketTimer = new Timer();
        }

        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                // While the app is in the background, a tick leaves the socket alone, so a socket
                // that drops then stays down until the flag is cleared.
                if (!isApplicationInBackground) {
                    CPTLog.getLogger().Log(TAG, "Checking socket connection...");
                    final WebSocket current = ws;
                    if (current != null) {
                        if (current.getState().equals(WebSocketState.OPEN)) {
                            CPTLog.getLogger().Log(TAG, "socket is connected.");
                        }
                        else {
                            // CREATED covers the gap between ws being set and connect() starting;
                            // CONNECTING covers the handshake. In both cases the tick waits for
                            // the next one.
                            if (current.getState().equals(WebSocketState.CONNECTING) || current.getState().equals(WebSocketState.CREATED)) {
                                CPTLog.getLogger().Log(TAG, "Socket is connecting.. waiting..");
                            }
                            else {
                                CPTLog.getLogger().Log(TAG, "Socket not connected.. reconnecting...");
                                // Any state other than OPEN, CONNECTING or CREATED counts as dead. A
                                // WebSocket of this library connects only once, so the old
                                // instance is dropped and a new one is built rather than
                                // reconnected.
                                current.disconnect();
                                ws = null;
                                connectToNewWebSocket();
                            }
                        }
                    }
                    else {
                        CPTLog.getLogger().Log(TAG, "No Socket client.. initializing...");
                        // The first tick after construction lands here, because ws starts as null.
                        connectToNewWebSocket();
                    }
                }
            }
        };
        // A delay of 0 runs the first check at once. Later checks are fixed-delay: each starts
        // socketIntervalMS after the previous one was scheduled to start.
        socketTimer.schedule(doAsynchronousTask, 0, socketIntervalMS);
    }

    @Override
    public GetActionLorsaTroResponse queryActions(final ActionType actionType, final Query query) throws LorsaTroException {
        final HttpConnection httpConnection = new HttpConnectionImpl();

        try {
            // String.format inserts actionType through toString(), whereas deleteNotifications
            // uses toStringCompatible(). The parameters from query.toURLParameter('&') are
            // appended after the formatted URL, and the request is a GET.
            String response = httpConnection.get(String.format(QUERY_ACTIONS_URL,
                this.unauthenticatedConnection.getUrl(),
                this.unauthenticatedConnection.getAppId(),
                this.user.getLorsaTroID(),
                this.user.getAccessToken(),
                this.unauthenticatedConnection.getMobileToken(),
                actionType) +
                query.toURLParameter('&'));

            // parse response
            final Serializer<GetActionLorsaTroResponse> responseSerializer = new JsonSerializer<>();
            return responseSerializer.deserialize(response, GetActionLorsaTroResponse.class);
        }
        catch (IOException e) {
            throw new LorsaTroException(e);
        }
    }

    @Override
    public GetSocialFeedLorsaTroResponse queryActions(final String campaign, final Query query) throws LorsaTroException {
        // This overload, keyed by a campaign name, is delegated unchanged; only the ActionType
        // overload builds a request with this user's tokens.
        return unauthenticatedConnection.queryActions(campaign, query);
    }

    @Override
    public void queryActionsAsync(final ActionType actionType, final Query query, final LorsaTroCallback<GetActionLorsaTroResponse> callback) {

        Task.callInBackground(new Callable<GetActionLorsaTroResponse>() {
            @Override
            public GetActionLorsaTroResponse call() throws Exception {
                return queryActions(actionType, query);
            }
        }).continueWith(new Continuation<GetActionLorsaTroResponse, Void>() {
            @Override
            public Void then(Task<GetActionLorsaTroResponse> task) throws Exception {

                if (task.isFaulted()) {
                    callback.done(null, new LorsaTroException(task.getError()));
                } else {
                    callback.done(task.getResult(), task.getResult().getErrorCodeException());
                }

                return null;
            }
        });
    }

    @Override
    public void queryActionsAsync(final String campaign, final Query query, final LorsaTroCallback<GetSocialFeedLorsaTroResponse> callback) {
        unauthenticatedConnection.queryActionsAsync(campaign, query, callback);
    }

    @Override
    public LeaderboardLorsaTroResponse queryLeaderboard(LeaderboardTime time, String leaderboardName, Query query) throws LorsaTroException {
        // The leaderboard, social feed, application and user lookups below are delegated unchanged
        // to the unauthenticated connection, and none of them passes this instance's user along.
        return unauthenticatedConnection.queryLeaderboard(time, leaderboardName, query);
    }

    @Override
    public void queryLeaderboardAsync(LeaderboardTime time, String leaderboardName, Query query, LorsaTroCallback<LeaderboardLorsaTroResponse> callback) {
        unauthenticatedConnection.queryLeaderboardAsync(time, leaderboardName, query, callback);
    }

    @Override
    public GetSocialFeedLorsaTroResponse querySocialFeed(Query query) throws LorsaTroException {
        return unauthenticatedConnection.querySocialFeed(query);
    }

    @Override
    public void querySocialFeedAsync(Query query, LorsaTroCallback<GetSocialFeedLorsaTroResponse> callback) {
        unauthenticatedConnection.querySocialFeedAsync(query, callback);
    }

    @Override
    public GetActionLorsaTroResponse queryUnreadInbox() throws LorsaTroException {
        final HttpConnection httpConnection = new HttpConnectionImpl();

        try {
            // Takes no query and no message id. The URL is only the formatted inbox URL, fetched
            // with GET, while deleteNotifications sends DELETE to the same path.
            String response = httpConnection.get(String.format(QUERY_UNREAD_INBOX_URL,
                this.unauthenticatedConnection.getUrl(),
                this.user.getLorsaTroID(),
                this.unauthenticatedConnection.getAppId(),
                this.user.getAccessToken(),
                this.unauthenticatedConnection.getMobileToken()));

            // parse response
            final Serializer<GetActionLorsaTroResponse> responseSerializer = new JsonSerializer<>();
            return responseSerializer.deserialize(response, GetActionLorsaTroResponse.class);
        }
        catch (IOException e) {
            throw new LorsaTroException(e);
        }
    }

    @Override
    public void queryUnreadInboxAsync(final LorsaTroCallback<GetActionLorsaTroResponse> callback) {

        Task.callInBackground(new Callable<GetActionLorsaTroResponse>() {
            @Override
            public GetActionLorsaTroResponse call() throws Exception {
                return queryUnreadInbox();
            }
        }).continueWith(new Continuation<GetActionLorsaTroResponse, Void>() {
            @Override
            public Void then(Task<GetActionLorsaTroResponse> task) throws Exception {

                if (task.isFaulted()) {
                    callback.done(null, new LorsaTroException(task.getError()));
                } else {
                    callback.done(task.getResult(), task.getResult().getErrorCodeException());
                }

                return null;
            }
        });
    }

    @Override
    public ApplicationLorsaTroResponse retrieveApplication() throws LorsaTroException {
        return unauthenticatedConnection.retrieveApplication();
    }

    @Override
    public void retrieveApplicationAsync(LorsaTroCallback<ApplicationLorsaTroResponse> callback) {
        unauthenticatedConnection.retrieveApplicationAsync(callback);
    }

    @Override
    public UserLorsaTroResponse retrieveUser(String lorsaTroID) throws LorsaTroException {
        return unauthenticatedConnection.retrieveUser(lorsaTroID);
    }

    @Override
    public void retrieveUserAsync(String lorsaTroID, LorsaTroCallback<UserLorsaTroResponse> callback) {
        unauthenticatedConnection.retrieveUserAsync(lorsaTroID, callback);
    }

    @Override
    public void setCountry(String country) {
        // Country, currency and language are stored on the unauthenticated connection, so they
        // apply to every request made through it, including the calls delegated from here.
        this.unauthenticatedConnection.setCountry(country);
    }

    @Override
    public void setCurrency(String currency) {
        this.unauthenticatedConnection.setCurrency(currency);
    }

    public void setIsApplicationInBackground(boolean isapplicationinbackground) {
        // Has no immediate effect, because the timer reads the flag on its next tick. Switching it
        // back to false brings a reconnect on the next tick, up to socketIntervalMS later.
        isApplicationInBackground = isapplicationinbackground;
    }

    @Override
    public void setLanguageCode(String languageCode) {
        this.unauthenticatedConnection.setLanguageCode(languageCode);
    }

    @Override
    public void setListener(SocketNotificationsListener listener) {
        // Same as setSocketListner. The listener can be replaced, or cleared with null, at any
        // time, and the change applies to the next message that finds no waiting callback.
        setSocketListner(listener);
    }

    public void setSocketListner(SocketNotificationsListener socketListner) {
        this.socketListner = socketListner;
    }
}
