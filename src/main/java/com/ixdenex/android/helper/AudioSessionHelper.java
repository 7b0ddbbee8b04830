package com.ixdenex.android.helper;

import java.util.Locale;

/**
 * What the music catalogue asks of the listening session: the country its songs are searched in
 * (the device's region).
 */
public final class AudioSessionHelper {

    private static final AudioSessionHelper INSTANCE = new AudioSessionHelper();

    public static AudioSessionHelper getInstance() {
        return INSTANCE;
    }

    public String getCountryCode() {
        String country = Locale.getDefault().getCountry();
        return country.isEmpty() ? "US" : country;
    }
}
