/*
 * Persists flag variants as JSON strings in a private preferences file, one entry per flag key.
 * put writes one key, load rebuilds the whole map, and clear empties the file. All writes go
 * through apply, so they are queued rather than written at once.
 */
package experiment.store

import android.content.Context
import com.amplitude.experiment.Variant
import json.VariantConverter

class SharedPrefsVariantStore constructor(appContext: Context, apiKey: String, instanceName: String) :
    VariantStore {

    /**
     * The name joins instanceName with the first six characters of apiKey, so different instances
     * or keys use separate files.
     */
    private val prefs = appContext.getSharedPreferences(
        "amplitude-experiment-${instanceName}-${apiKey.take(6)}",
        Context.MODE_PRIVATE
    )

    override fun put(key: String, variant: Variant) {
        prefs.edit().putString(key, VariantConverter.toJson(variant)).apply()
    }

    /**
     * Returns a map from flag keys to [Variant]s.
     */
    override fun load(): Map<String, Variant> {
        val variants = mutableMapOf<String, Variant>()
        val cached = prefs.all

        cached.forEach { (key, value) ->
            if (value is String) {
                val variant: Variant? = VariantConverter.fromJson(value)
                if (variant == null) {
                    // An entry whose JSON no longer converts is removed, so later loads skip it.
                    // Non-string values are left in place and ignored.
                    prefs.edit().remove(key).apply()
                } else {
                    variants[key] = variant
                }
            }
        }
        return variants
    }

    override fun clear() {
        prefs.edit().clear().apply()
    }
}
