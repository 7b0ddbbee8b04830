package com.ixdenex.android.network.api;

import java.util.Map;

/**
 * The answer to one of {@link ApiClient}'s calls, on the main thread. A failure carries the HTTP
 * status (0 when the server was not reached) and the backend's error code (0 when it gave none).
 */
public interface RequestCallback<T> {

    void onSuccess(T response, Map<String, String> headers);

    void onFailure(int statusCode, int errorCode, T response, Throwable error);
}
