// Stand-in for Firebase Performance's v1 protocol messages (firebase-perf is not served): plain value holders.
package com.google.firebase.perf.v1;

public final class ApplicationInfo {
    private final String googleAppId;
    private final String appInstanceId;

    public ApplicationInfo(String googleAppId, String appInstanceId) {
        this.googleAppId = googleAppId;
        this.appInstanceId = appInstanceId;
    }

    public String getGoogleAppId() {
        return googleAppId;
    }

    public String getAppInstanceId() {
        return appInstanceId;
    }
}
