/*
 * Passes a refreshed Firebase instance ID token to the Localytics and Leanplum push SDKs and, when
 * a network is available, posts it to the app's push endpoint along with the stored "adid"
 * preference and the device name. The two sendToken overloads form a small retry loop. The short
 * form starts with retry allowed, and the callback re-enters the long form with retry turned off,
 * so one refresh makes at most two requests. Failures that are not retried are logged to
 * Crashlytics and not thrown.
 */
package com.ixdenex.android.analytics;

import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.leanplum.LeanplumPushService;
import com.localytics.android.Localytics;
import com.ixdenex.android.app.model.api.PushApi;
import com.ixdenex.android.network.NetworkUtils;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.network.api.RequestCallback;
import com.ixdenex.android.app.util.AppPreferences;

import java.net.HttpURLConnection;
import java.util.Map;

public class IxdenexFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // Both SDKs are updated before the network check, so they get the token even offline; in
        // that case the server upload is skipped and nothing here tries it again later.
        Localytics.setPushRegistrationId(refreshedToken);
        LeanplumPushService.setGcmRegistrationId(refreshedToken);

        // Send the token to our servers
        if (NetworkUtils.isNetworkAvailable() ) {
            ApiClient client = ApiClient.getInstance();
            // This is the value saved under "adid"; if it was never stored it is null, and
            // sendToken then sends nothing.
            String adId = AppPreferences.getInstance().getPreferences()
                    .getString("adid", null);
            String appId = com.jaredrummler.android.device.DeviceName.getDeviceName();

            // ApiClient is accepted where a PushApi is expected, so the shared client instance
            // makes the push call.
            sendToken(client, appId, adId, refreshedToken);
        }
    }

    private static void sendToken(final PushApi api, final String appId, final String adid, final String token) {
        sendToken(api, appId, adid, token, true);
    }

    private static void sendToken(final PushApi api, final String appId, final String adid, final String token,
                                  final boolean mayRetry) {
        // A null or empty adid means no request at all, so the server never receives a token
        // without one.
        if (!TextUtils.isEmpty(adid)) {
                api.updatePushToken(appId, token, adid, new RequestCallback() {
                    @Override
                    public void onSuccess(Object object, Map header) {

                    }

                    @Override
                    public void onFailure(int code, int timestamp, Object supplement, Throwable throwable) {
                        // Retry once if the server is temporarily unreachable
                        if (mayRetry && (code == HttpURLConnection.HTTP_UNAVAILABLE ||
                                code == HttpURLConnection.HTTP_BAD_GATEWAY)) {
                            // On 503 or 502 the same request is sent once more with the same
                            // arguments and a new callback.
                            sendToken(api, appId, adid, token, false);
                        } else {
                            try {
                                // The status code and cause are wrapped in an exception so
                                // Crashlytics records them as a non-fatal; the catch keeps the
                                // exception inside the callback.
                                throw new RuntimeException("Status Code: " + code, throwable);
                            } catch (Exception e) {
                                Crashlytics.getInstance().core.logException(e);
                            }
                        }
                    }
                }
            );
        }
    }
}
