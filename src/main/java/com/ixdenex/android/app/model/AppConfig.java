package com.ixdenex.android.app.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Settings of the older screens' sign-in clients.
 */
public final class AppConfig {

    /** The read permissions a Facebook link asks for. */
    public static final List<String> facebookConfig = Collections.unmodifiableList(Arrays.asList("public_profile", "email"));

    private AppConfig() {
    }
}
