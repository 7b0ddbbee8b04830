// Stand-in for Leanplum's push module (com.leanplum:leanplum-push is not served): keeps the registration id and customizer it is given; shows nothing.
package com.leanplum;

public class LeanplumPushService {
    private static String registrationId;
    private static LeanplumPushNotificationCustomizer customizer;

    private LeanplumPushService() {}

    public static void setGcmRegistrationId(String id) {
        registrationId = id;
    }

    public static String getGcmRegistrationId() {
        return registrationId;
    }

    public static void setCustomizer(LeanplumPushNotificationCustomizer customizer) {
        LeanplumPushService.customizer = customizer;
    }

    public static LeanplumPushNotificationCustomizer getCustomizer() {
        return customizer;
    }
}
