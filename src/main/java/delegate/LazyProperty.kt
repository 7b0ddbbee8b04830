package delegate

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Read-only delegate that runs [initializer] on first read (with the owner and the property) and
 * keeps its result.
 */
class LazyProperty<T, V>(private val initializer: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    private object Unset

    private var value: Any? = Unset

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (value === Unset) {
            value = initializer(thisRef, property)
        }
        @Suppress("UNCHECKED_CAST")
        return value as V
    }
}
