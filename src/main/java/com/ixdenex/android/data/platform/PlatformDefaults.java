package com.ixdenex.android.data.platform;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The read permissions the app asks a sign-in network for. */
public final class PlatformDefaults {

    public static final List<String> DEFAULT = Collections.unmodifiableList(Arrays.asList("public_profile", "email"));

    private PlatformDefaults() {
    }
}
