// Stand-in for Firebase Performance's v1 protocol messages (firebase-perf is not served): plain value holders.
package com.google.firebase.perf.v1;

public final class PerfSession {
    private final String sessionId;

    public PerfSession(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
