/*
 * Adds a Firebase.performance extension that returns FirebasePerformance.getInstance().
 */
package app.performance

import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.FirebasePerformance

val Firebase.performance: FirebasePerformance
    get() = FirebasePerformance.getInstance()
