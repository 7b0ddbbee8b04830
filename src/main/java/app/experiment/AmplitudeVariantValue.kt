/*
 * Adapts an Amplitude variant to ExperimentValue: its value string, no boolean, and its payload
 * only when that is already a JSONObject.
 */
package app.experiment

import com.amplitude.experiment.Variant
import org.json.JSONObject

class AmplitudeVariantValue(private val variant: Variant) : ExperimentValue {
    override fun getString(): String? = variant.value
    override fun getBoolean(): Boolean? = null
    override fun getJson(): JSONObject? = variant.payload as? JSONObject
}
