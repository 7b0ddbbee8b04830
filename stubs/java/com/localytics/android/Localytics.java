// Stand-in for the Localytics SDK (com.localytics.android is not served): keeps the push registration id and the pushes it is handed; shows nothing.
package com.localytics.android;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Localytics {
    private static String pushRegistrationId;
    private static final List<Bundle> pushes = new ArrayList<>();

    private Localytics() {}

    public static void setPushRegistrationId(String registrationId) {
        pushRegistrationId = registrationId;
    }

    public static String getPushRegistrationId() {
        return pushRegistrationId;
    }

    /** Records the push; nothing is displayed. Returns whether the bundle carried a Localytics payload. */
    public static boolean displayPushNotification(Bundle data) {
        synchronized (pushes) {
            pushes.add(data);
        }
        return data != null && data.containsKey("ll");
    }

    public static List<Bundle> getReceivedPushes() {
        synchronized (pushes) {
            return Collections.unmodifiableList(new ArrayList<>(pushes));
        }
    }
}
