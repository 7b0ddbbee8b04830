package app.perf.metric;

import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.firebase.perf.v1.f_2;
import com.google.firebase.perf.v1.i_2;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-only accessors; each has* method reports whether that optional field is present.
 */
public interface NetworkRequestMetricOrBuilder extends MessageLiteOrBuilder {
    f_2 getClientApp();

    NetworkRequestMetric getMetric();

    i_2 getSessionInfo();

    boolean hasHttpResponseCode();

    boolean hasSessionInfo();

    boolean hasUrl();
}
