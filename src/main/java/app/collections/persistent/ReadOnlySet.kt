package app.collections.persistent

/**
 * A generic unordered collection of elements that do not support duplicate elements
 * and does not support adding or removing elements, but produces new immutable collections instead.
 * Methods on the [ReadOnlySet] interface must treat the collection as immutable.
 *
 * @param E the type of elements contained in the collection. The collection is covariant on its
 * element type.
 */
interface ReadOnlySet<out E> : Set<E>, PersistentCollection<E>
