package app.collections.persistent

/**
 * A generic unordered collection of elements that supports adding and removing elements without
 * affecting the original, but producing new modified immutable collections. Methods on the
 * [PersistentSet] interface must treat the collection as immutable.
 *
 * @param E the type of elements contained in the collection. The collection is covariant on its
 * element type.
 */
interface PersistentSet<out E> : ReadOnlySet<E>, PersistentCollection<E> {

   fun add(element: @UnsafeVariance E): PersistentSet<E>

   /**
    * Same variance override as add.
    */
   fun remove(element: @UnsafeVariance E): PersistentSet<E>

}
