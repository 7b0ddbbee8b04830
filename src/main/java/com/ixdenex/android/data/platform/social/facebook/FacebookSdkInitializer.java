/*
 * Starts the Facebook SDK on demand: initialize sets the application id and then initializes the
 * SDK with the application context of the login provider's activity.
 */
package com.ixdenex.android.data.platform.social.facebook;

import com.facebook.FacebookSdk;
import com.ixdenex.android.data.platform.contacts.source.ContactRepository;

/** Starts the Facebook SDK under the app's Facebook id, unless it already runs. */
public class FacebookSdkInitializer {

    private final String applicationId;
    private final ContactRepository contacts;
    private final FacebookLoginProvider loginProvider;

    public FacebookSdkInitializer(String applicationId, ContactRepository contacts, FacebookLoginProvider loginProvider) {
        this.applicationId = applicationId;
        this.contacts = contacts;
        this.loginProvider = loginProvider;
    }

    @SuppressWarnings("deprecation")
    public void initialize() {
        // If the SDK already runs, nothing changes, so initialize may be called repeatedly; the id
        // is set before sdkInitialize runs.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId(applicationId);
            FacebookSdk.sdkInitialize(loginProvider.getActivity().getApplicationContext());
        }
    }
}
