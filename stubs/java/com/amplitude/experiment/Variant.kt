// Stand-in for the Amplitude Experiment Android client (com.amplitude:experiment-android-client is not served): keeps the user and config it is given; with no flag server, every flag has no variant.
package com.amplitude.experiment

data class Variant @JvmOverloads constructor(
    @JvmField val value: String? = null,
    @JvmField val payload: Any? = null,
    @JvmField val expKey: String? = null
)
