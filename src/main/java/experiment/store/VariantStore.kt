package experiment.store

import com.amplitude.experiment.Variant

/**
 * Persists flag key to Variant assignments so that load can return them later.
 */
interface VariantStore {
    /**
     * Adds an flag key and [Variant] mapping to the store.
     */
    fun put(key: String, variant: Variant)

    /**
     * Returns a map from flag keys to [Variant]s.
     */
    fun load(): Map<String, Variant>

    /**
     * Clears the persistence store.
     */
    fun clear()
}
