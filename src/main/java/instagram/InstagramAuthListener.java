package instagram;

/**
 * onError may receive either an HTTP status code or an application error code.
 */
public interface InstagramAuthListener {
    void onSuccess();
    void onCancelled();

    /**
     * @param errorCode code of the error occurred
     */
    void onError(int errorCode);
}
