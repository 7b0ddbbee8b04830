// Stand-in for the Amplitude Experiment Android client (com.amplitude:experiment-android-client is not served): keeps the user and config it is given; with no flag server, every flag has no variant.
package com.amplitude.experiment

data class Exposure @JvmOverloads constructor(
    @JvmField val flagKey: String,
    @JvmField val variant: String?,
    @JvmField val experimentKey: String? = null
)

fun interface ExposureTrackingProvider {
    fun track(exposure: Exposure)
}
