// Stand-in for the Amplitude Experiment Android client (com.amplitude:experiment-android-client is not served): keeps the user and config it is given; with no flag server, every flag has no variant.
package com.amplitude.experiment

class ExperimentConfig private constructor(
    @JvmField val debug: Boolean,
    @JvmField val fetchTimeoutMillis: Long,
    @JvmField val exposureTrackingProvider: ExposureTrackingProvider?
) {
    class Builder {
        private var debug = false
        private var fetchTimeoutMillis = 10_000L
        private var exposureTrackingProvider: ExposureTrackingProvider? = null

        fun debug(debug: Boolean) = apply { this.debug = debug }

        fun fetchTimeoutMillis(fetchTimeoutMillis: Long) = apply { this.fetchTimeoutMillis = fetchTimeoutMillis }

        fun exposureTrackingProvider(provider: ExposureTrackingProvider?) = apply { this.exposureTrackingProvider = provider }

        fun build() = ExperimentConfig(debug, fetchTimeoutMillis, exposureTrackingProvider)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
