package app.viewmodel

/**
 * Implementation of [CreationExtras] which allows to set values.
 *
 * @param initialExtras - other [CreationExtras] to initialize this one with
 */
class MutableCreationExtras(initialExtras: CreationExtras = EmptyExtras) : CreationExtras() {

  init {
    // Copies the entries once; later changes to initialExtras are not seen here.
    values.putAll(initialExtras.values)
  }

  /**
   * Unchecked cast; the value stored under key is assumed to be T.
   */
  override fun <T> get(key: Key<T>) = values[key] as T?

  /**
   * Method allowing to set values to the [CreationExtras].
   *
   * @param key [Key] of the element
   * @param t element to be put
   */
  operator fun <T> set(key: Key<T>, t: T) {
    values[key] = t
  }
}
