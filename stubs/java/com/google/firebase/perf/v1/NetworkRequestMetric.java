// Stand-in for Firebase Performance's v1 protocol messages (firebase-perf is not served): plain value holders.
package com.google.firebase.perf.v1;

public final class NetworkRequestMetric {
    private final String url;
    private final int httpResponseCode;

    public NetworkRequestMetric(String url, int httpResponseCode) {
        this.url = url;
        this.httpResponseCode = httpResponseCode;
    }

    public String getUrl() {
        return url;
    }

    public int getHttpResponseCode() {
        return httpResponseCode;
    }
}
