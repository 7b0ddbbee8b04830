// Stand-in for the Amplitude Experiment Android client (com.amplitude:experiment-android-client is not served): keeps the user and config it is given; with no flag server, every flag has no variant.
package com.amplitude.experiment

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

interface ExperimentClient {
    fun fetch(user: ExperimentUser? = null): Future<ExperimentClient>

    fun variant(key: String): Variant

    fun variant(key: String, fallback: Variant?): Variant

    fun all(): Map<String, Variant>

    fun exposure(key: String)

    fun clear()

    fun getUser(): ExperimentUser?

    fun setUser(user: ExperimentUser?)
}

/** Keeps the user and the variants it holds; fetch reaches no server, so it adds none. */
internal class LocalExperimentClient(
    @JvmField val apiKey: String,
    @JvmField val config: ExperimentConfig
) : ExperimentClient {
    private var user: ExperimentUser? = null
    private val variants = linkedMapOf<String, Variant>()

    override fun fetch(user: ExperimentUser?): Future<ExperimentClient> {
        if (user != null) this.user = user
        return CompletableFuture.completedFuture(this)
    }

    override fun variant(key: String): Variant = variant(key, null)

    override fun variant(key: String, fallback: Variant?): Variant = variants[key] ?: fallback ?: Variant()

    override fun all(): Map<String, Variant> = variants.toMap()

    override fun exposure(key: String) {
        config.exposureTrackingProvider?.track(Exposure(key, variants[key]?.value, variants[key]?.expKey))
    }

    override fun clear() {
        variants.clear()
    }

    override fun getUser(): ExperimentUser? = user

    override fun setUser(user: ExperimentUser?) {
        this.user = user
    }
}
