// Stand-in for the Amplitude Experiment Android client (com.amplitude:experiment-android-client is not served): keeps the user and config it is given; with no flag server, every flag has no variant.
package com.amplitude.experiment

data class ExperimentUser @JvmOverloads constructor(
    @JvmField val userId: String? = null,
    @JvmField val deviceId: String? = null
) {
    fun copyToBuilder(): Builder = Builder().userId(userId).deviceId(deviceId)

    class Builder {
        private var userId: String? = null
        private var deviceId: String? = null

        fun userId(userId: String?) = apply { this.userId = userId }

        fun deviceId(deviceId: String?) = apply { this.deviceId = deviceId }

        fun build() = ExperimentUser(userId, deviceId)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
