/*
 * Keeps the Instagram access token in one process-wide instance and mirrors it in app preferences,
 * so it survives restarts.
 */
package instagram;

import com.ixdenex.android.app.util.AppPreferences;

public class InstagramTokenStore {
    private String accessToken;

    private static final InstagramTokenStore instance = new InstagramTokenStore();

    /**
     * Runs at class initialisation, so AppPreferences must be ready before the first getInstance.
     * The token is null when nothing was saved.
     */
    private InstagramTokenStore() {
        accessToken =
                AppPreferences.getInstance().getPreferences().getString("instagram_access_token", null);
    }

    public static InstagramTokenStore getInstance() {
        return instance;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        AppPreferences.getInstance()
                .newEditor()
                .putString("instagram_access_token", accessToken)
                .commit();
    }
}
