/*
 * Holds one access token in memory, read from app preferences when the eagerly created singleton
 * is built; setAccessToken writes each change back under that same key.
 */
package app.snapchat;

import com.ixdenex.android.app.util.AppPreferences;

public class SnapchatTokenStore {
    private static final SnapchatTokenStore instance = new SnapchatTokenStore();
    private String accessToken;

    public static SnapchatTokenStore getInstance() {
        return instance;
    }

    private SnapchatTokenStore() {
        accessToken = AppPreferences.getInstance().getPreferences().getString("snapchat_access_token", null);
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        // Memory is updated first, so getAccessToken returns the new value whatever the outcome of
        // this write.
        AppPreferences.getInstance().newEditor().putString("snapchat_access_token", accessToken).commit();
    }

}
