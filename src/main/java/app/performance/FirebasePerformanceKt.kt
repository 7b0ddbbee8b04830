package app.performance

import wd.Firebase
import yd.FirebasePerformance

/**
 * Each read calls getInstance(); this property caches nothing itself.
 */
val Firebase.performance: FirebasePerformance
    get() = FirebasePerformance.getInstance()
