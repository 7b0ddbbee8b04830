// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served): no config server; keeps the settings and defaults it is given and serves the defaults.
package com.google.firebase.remoteconfig.internal

object ConfigFetchHandler {
    /** Twelve hours, as in the real SDK. */
    const val DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS: Long = 12 * 60 * 60
}
