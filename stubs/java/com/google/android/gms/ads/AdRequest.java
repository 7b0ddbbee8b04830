// Stand-in for Google Mobile Ads (play-services-ads with gms.ads.nativead is not served): records what it is given; every ad request answers no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.provider.Settings;
import java.security.MessageDigest;
import java.util.Locale;

public class AdRequest {
    private AdRequest() {}

    /** True when this device's MD5-hashed Android ID is among the configured test device ids. */
    public boolean isTestDevice(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) return false;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format(Locale.US, "%02X", b));
            return MobileAds.getRequestConfiguration().getTestDeviceIds().contains(hex.toString());
        } catch (Exception e) {
            return false;
        }
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
