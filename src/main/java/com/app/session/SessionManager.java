package com.app.session;

import java.util.UUID;

/** The app session the feed's watch events are counted in: one id for each start of the app. */
public final class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private final String sessionId = UUID.randomUUID().toString();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }
}
