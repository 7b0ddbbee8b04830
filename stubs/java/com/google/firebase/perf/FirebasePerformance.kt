// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf is not served): keeps the traces it is given, sends nothing.
package com.google.firebase.perf

import com.google.firebase.perf.metrics.Trace

class FirebasePerformance private constructor() {

    /** Every trace created here, in creation order. */
    val traces: MutableList<Trace> = mutableListOf()

    fun newTrace(traceName: String): Trace = Trace(traceName).also { traces.add(it) }

    companion object {
        private val shared by lazy { FirebasePerformance() }

        @JvmStatic
        fun getInstance(): FirebasePerformance = shared
    }
}
