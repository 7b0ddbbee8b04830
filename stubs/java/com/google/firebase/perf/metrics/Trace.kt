// Stand-in for Firebase Performance's Trace (firebase-perf is not served): records its attributes, metrics and start/stop times.
package com.google.firebase.perf.metrics

class Trace(val name: String) {

    private val attributes = linkedMapOf<String, String>()
    private val metrics = linkedMapOf<String, Long>()

    var startTimeMillis: Long? = null
        private set
    var stopTimeMillis: Long? = null
        private set

    fun start() {
        startTimeMillis = System.currentTimeMillis()
        stopTimeMillis = null
    }

    fun stop() {
        if (startTimeMillis != null) stopTimeMillis = System.currentTimeMillis()
    }

    fun putAttribute(attribute: String, value: String) {
        attributes[attribute] = value
    }

    fun getAttribute(attribute: String): String? = attributes[attribute]

    fun getAttributes(): Map<String, String> = attributes.toMap()

    fun putMetric(metricName: String, value: Long) {
        metrics[metricName] = value
    }

    fun incrementMetric(metricName: String, incrementBy: Long) {
        metrics[metricName] = (metrics[metricName] ?: 0L) + incrementBy
    }

    fun getLongMetric(metricName: String): Long = metrics[metricName] ?: 0L
}
