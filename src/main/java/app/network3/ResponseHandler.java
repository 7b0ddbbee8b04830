/*
 * Callback target for ApiErrorHandler: subclasses receive either onSuccess or onError2 for each
 * call, plus a tag fixed at construction.
 */
package app.network3;

import java.util.Map;

@Deprecated
public abstract class ResponseHandler<T, V> {
    private final Object tag;

    protected ResponseHandler(Object tag) {
        this.tag = tag;
    }

    /**
     * The data argument is the parsed error JSON for server errors and null for transport
     * failures.
     */
    public abstract void onError2(int code, int errorCode, V data, Throwable error);

    public abstract void onSuccess(int code, T data, Map<String,String> headers);

    public Object getTag() {
        return tag;
    }
}
