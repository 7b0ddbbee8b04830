/*
 * Tracks and changes the account's Instagram link on the backend, keeping the status in its own
 * connected field instead of a shared store. loadStatus() sets that field from the backend's
 * answer, link() opens Instagram's authorization address in an outside app, and unlink() asks the
 * backend to drop the link. Outcomes go on the bus as SocialConnectEvent for name.
 */
package com.ixdenex.android.app.model.social.instagram;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.webkit.CookieManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixdenex.android.app.data.event.SocialConnectEvent;
import com.ixdenex.android.app.model.social.SocialLogin;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.network.api.RequestCallback;
import com.ixdenex.android.network.instagram.InstagramAuthHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Links Instagram: the user signs in on Instagram's own page (in the browser, with no earlier
 * session's cookies) and Instagram hands the token to the app's redirect address; the screen hears
 * that the link is not made here (CANCEL). Unlinking removes the backend's link.
 */
public class InstagramClient implements SocialLogin {

    /**
     * This is the network key sent to the backend; the events carry name instead.
     */
    private static final String NETWORK = "instagram";

    private final String name;
    private final Activity activity;
    private final String clientId;
    private final String redirectUrl;
    private final CookieManager cookieManager;
    private final InstagramAuthHelper authHelper;
    private final EventBus bus;
    /**
     * Stays false until loadStatus() or unlink() sets it; link() never sets it, so a link made in
     * the browser shows only after the next status load.
     */
    private boolean connected;

    public InstagramClient(String name, Activity activity, String clientId, String redirectUrl, CookieManager cookieManager,
                           InstagramAuthHelper authHelper, EventBus bus) {
        this.name = name;
        this.activity = activity;
        this.clientId = clientId;
        this.redirectUrl = redirectUrl;
        this.cookieManager = cookieManager;
        this.authHelper = authHelper;
        this.bus = bus;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void loadStatus(final Runnable done) {
        ApiClient.getInstance().getSocialConnection(NETWORK, new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response, Map<String, String> headers) {
                // Linked means the answer carries a non-null access_token; a successful answer
                // that lacks one, or holds JSON null, counts as unlinked.
                JsonElement token = response.get("access_token");
                connected = token != null && !token.isJsonNull();
                done.run();
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject response, Throwable error) {
                connected = false;
                done.run();
            }
        });
    }

    @Override
    public void link() {
        // Cookies are cleared before the authorization page opens; the null callback means nothing
        // waits for the removal to finish.
        cookieManager.removeAllCookies(null);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, authHelper.getAuthorizationUri(clientId, redirectUrl)));
        } catch (ActivityNotFoundException e) {
            // When no app can open the address, ERROR is posted and the return skips the CANCEL
            // below.
            post(SocialConnectEvent.Action.CONNECT, SocialConnectEvent.Result.ERROR);
            return;
        }
        post(SocialConnectEvent.Action.CONNECT, SocialConnectEvent.Result.CANCEL);
    }

    @Override
    public void unlink() {
        ApiClient.getInstance().disconnectSocial(NETWORK, new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response, Map<String, String> headers) {
                // Only success clears the flag; on failure connected keeps its value.
                connected = false;
                post(SocialConnectEvent.Action.DISCONNECT, SocialConnectEvent.Result.SUCCESS);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject response, Throwable error) {
                post(SocialConnectEvent.Action.DISCONNECT, SocialConnectEvent.Result.ERROR);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void post(SocialConnectEvent.Action action, SocialConnectEvent.Result result) {
        bus.post(new SocialConnectEvent(name, action, result));
    }
}
