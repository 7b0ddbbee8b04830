package app.viewmodel

/**
 * Subclasses decide how get reads entries; values is public and mutable.
 */
abstract class CreationExtras {

  /**
   * Key for elements stored in [CreationExtras].
   *
   * @param T type of the element with this key.
   */
  interface Key<T>

  /** Map of elements in [CreationExtras] */
  val values: MutableMap<Key<*>, Any?> = mutableMapOf()

  /**
   * Returns an element stored in this [CreationExtras] or `null` if there is no element associated
   * with such [key].
   *
   * @param T a type of element in a container
   * @param key a key of the element to return
   * @return an element assosiated with [key].
   */
  abstract operator fun <T> get(key: Key<T>): T?

  /** An empty [CreationExtras] without any elements. */
  object EmptyExtras : CreationExtras() {
    /**
     * Always returns null, even if entries were put into values.
     */
    override fun <T> get(key: Key<T>): T? {
      return null
    }
  }
}
