package app.collections.persistent

/**
 * A generic unordered collection of key/value pairs that supports adding and removing entries
 * without affecting the original, but producing new modified immutable collections.
 * Methods on the [PersistentMap] interface must treat the collection as immutable.
 *
 * @param K the type of map keys. The map is invariant on its key type.
 * @param V the type of map values. The map is covariant on its value type.
 */
interface PersistentMap<K, out V> : Map<K, V> {

   /**
    * Returns the builder object for this persistent map for performing multiple
    * add/remove/update operations with it.
    */
   fun builder(): PersistentMapBuilder<K, @UnsafeVariance V>

   /**
    * A mutable builder for a persistent map.
    */
   interface PersistentMapBuilder<K, V> : MutableMap<K, V> {

      /**
       * Generates a persistent map containing the mutations made upon this builder.
       */
      fun build(): PersistentMap<K, V>

   }

}
