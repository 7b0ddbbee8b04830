/*
 * Read-only accessors, in protobuf-lite OrBuilder style, for a message pairing a Firebase
 * Performance network request metric with client app and session info; the has methods tell
 * whether optional fields are set.
 */
package app.perf.metric;

import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.firebase.perf.v1.ApplicationInfo;
import com.google.firebase.perf.v1.PerfSession;
import com.google.protobuf.MessageLiteOrBuilder;

public interface NetworkRequestMetricOrBuilder extends MessageLiteOrBuilder {
    ApplicationInfo getClientApp();

    NetworkRequestMetric getMetric();

    PerfSession getSessionInfo();

    boolean hasHttpResponseCode();

    boolean hasSessionInfo();

    boolean hasUrl();
}
