package com.ixdenex.android.component.metrics

/**
 * A named span timed by [Metrics.startTrace] / [Metrics.stopTrace], with the attributes set on it.
 */
open class PerformanceTrace(
    val name: String,
    val attributes: Map<String, String?> = emptyMap()
)
