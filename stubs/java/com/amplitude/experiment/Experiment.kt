// Stand-in for the Amplitude Experiment Android client (com.amplitude:experiment-android-client is not served): keeps the user and config it is given; with no flag server, every flag has no variant.
package com.amplitude.experiment

import android.app.Application

object Experiment {
    private val instances = mutableMapOf<String, ExperimentClient>()

    @JvmStatic
    fun initialize(application: Application, apiKey: String, config: ExperimentConfig): ExperimentClient =
        instances.getOrPut(apiKey) { LocalExperimentClient(apiKey, config) }

    @JvmStatic
    fun initializeWithAmplitudeAnalytics(application: Application, apiKey: String, config: ExperimentConfig): ExperimentClient =
        initialize(application, apiKey, config)
}
