/*
 * Turns Retrofit callbacks into calls on a ResponseHandler. ResponseCallback sends onResponse to
 * handleResponse and onFailure to handleFailure. A 2xx response reaches onSuccess with its body
 * and a flat header map. Any other response reaches onError2 with the server-problem code and its
 * error body parsed as a JSON object. A transport failure reaches onError2 with status -1 and a
 * code chosen by the throwable's type.
 */
package app.network3;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdenex.android.api.ClientRequestException;
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException;
import com.ixdenex.android.domain.error.ConnectionTimeoutException;
import com.ixdenex.android.domain.error.NoConnectionException;
import com.ixdenex.android.domain.error.ProblemUnknownException;
import com.ixdenex.android.domain.error.ServerProblemException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import retrofit2.Response;

@Deprecated
public abstract class ApiErrorHandler {

    protected void sendError(ResponseHandler callback, Throwable error, int statusCode) {
        // The code starts as the unknown-problem code. NoConnectivityException or ConnectException
        // switch it to the no-connection code, SocketTimeoutException switches it to the timeout
        // code, and any other throwable keeps the default. The data argument is always null here.
        int code = ProblemUnknownException.Companion.getEmpty().getCode();
        if ((error instanceof NoConnectivityException) || (error instanceof ConnectException)) {
            code = NoConnectionException.INSTANCE.getCode();
        } else if (error instanceof SocketTimeoutException) {
            code = ConnectionTimeoutException.INSTANCE.getCode();
        }
        callback.onError2(statusCode, code, null, error);
    }

    protected void handleErrorResponse(ResponseHandler callback, Response response) {
        try {
            // The error body is read once into a string and reused for the exception message,
            // because an OkHttp response body can only be consumed once. A missing body, a read
            // failure, or JSON that is not an object all land in the catch block.
            String json = response.errorBody().string();
            JsonParser parser = new JsonParser();
            JsonObject errorJson = parser.parse(json).getAsJsonObject();
            callback.onError2(
                    response.code(),
                    ServerProblemException.INSTANCE.getCode(),
                    errorJson,
                    new ClientRequestException(json, response.code())
            );
        } catch (Exception e) {
            // The catch path reports a plain Throwable, so sendError always picks the
            // unknown-problem code here. Status falls back to -1 only when response is null.
            int statusCode = response != null ? response.code() : -1;
            sendError(
                    callback,
                    new Throwable("UNKNOWN ERROR"),
                    statusCode
            );
        }
    }

    protected void handleSuccessResponse(ResponseHandler callback, Response response) {
        // The body goes to the handler untyped, as Retrofit returned it; it may be null, for
        // example for an empty 2xx response.
        callback.onSuccess(response.code(), response.body(), headersToMap(response.headers()));
    }

    protected Throwable buildRequestException(Response response) {
        String statusText;
        try {
            // If reading fails, the exception is built with a null message but still carries the
            // HTTP status code.
            statusText = response.errorBody().string();
        } catch (IOException e) {
            e.printStackTrace();
            statusText = null;
        }
        return new ClientRequestException(statusText, response.code());
    }

    protected Map<String, String> headersToMap(Headers headers) {
        // Each header name maps to one value: for a name sent several times, Headers.get keeps
        // only the last value, so earlier ones are lost.
        Map<String, String> map = new HashMap<>();
        for (String key : headers.names()) {
            map.put(key, headers.get(key));
        }
        return map;
    }

    protected void handleResponse(ResponseHandler callback, Response response) {
        // isSuccessful covers status codes 200 to 299; anything else, including redirects left
        // unfollowed, takes the error path.
        if (response.isSuccessful()) {
            handleSuccessResponse(callback, response);
        } else {
            handleErrorResponse(callback, response);
        }
    }

    protected void handleFailure(ResponseHandler callback, Throwable error) {
        // -1 stands for "no HTTP status", since a failure means no response arrived.
        sendError(callback, error, -1);
    }

    /**
     * Non-static inner class, so it can call the enclosing handler's protected methods; creating
     * one needs an ApiErrorHandler instance.
     */
    public class ResponseCallback<T, V> implements retrofit2.Callback<T> {
        private final ResponseHandler<T, V> callback;

        public ResponseCallback(ResponseHandler<T, V> callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(retrofit2.Call<T> call, Throwable t) {
            handleFailure(callback, t);
        }

        @Override
        public void onResponse(retrofit2.Call<T> call, Response<T> response) {
            handleResponse(callback, response);
        }
    }

}
