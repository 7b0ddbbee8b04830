/*
 * Setters change the threshold, cooldown and listener at any time; onSensorChanged reads them on
 * each event and keeps only the time of the last reported shake.
 */
package shake

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * Hears the accelerometer and reports a shake when the force (in g, gravity taken out) passes the
 * threshold, at most once per cooldown.
 */
class ShakeDetector : SensorEventListener {
    private var threshold = 2.7f
    private var cooldownMs = 500L
    private var lastShakeAt = 0L
    private var onShake: (() -> Unit)? = null

    fun setThreshold(threshold: Float) {
        this.threshold = threshold
    }

    fun setCooldown(cooldownMs: Int) {
        this.cooldownMs = cooldownMs.toLong()
    }

    fun setOnShakeListener(listener: () -> Unit) {
        onShake = listener
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor?.type != Sensor.TYPE_ACCELEROMETER) return
        val (x, y, z) = Triple(event.values[0], event.values[1], event.values[2])
        // Divides the vector magnitude by standard gravity, so a phone at rest reads about 1.0 and
        // the default 2.7 needs about 2.7 g in total.
        val force = sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH
        val now = System.currentTimeMillis()
        // Both checks are strict: with the 500 ms cooldown, a shake exactly 500 ms after the last
        // one is ignored, and one at 501 ms fires.
        if (force > threshold && now - lastShakeAt > cooldownMs) {
            lastShakeAt = now
            onShake?.invoke()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
}
