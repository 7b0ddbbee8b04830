package app.collections.persistent

/**
 * A generic ordered collection of elements that supports adding and removing elements without
 * affecting the original, but producing new modified immutable collections. Methods on the
 * [PersistentList] interface must treat the collection as immutable.
 *
 * @param E the type of elements contained in the collection.
 */
interface PersistentList<E> : ReadOnlyList<E>, PersistentCollection<E> {

   /**
    * Returns a new persistent list with the elements matching [predicate] removed.
    */
   fun removeWhere(predicate: (E) -> Boolean): PersistentList<E>

   /**
    * Returns a new persistent list with the element at [index] removed.
    */
   fun removeAt(index: Int): PersistentList<E>

   /**
    * Returns a new persistent list with the element inserted at the [index] specified.
    */
   fun add(index: Int, element: E): PersistentList<E>

   /**
    * Returns a new persistent list with [element] added at the end of this list.
    */
   fun add(element: E): PersistentList<E>

   /**
    * Returns a new persistent list with all the [elements] at the end of this list.
    */
   fun addAll(elements: Collection<E>): PersistentList<E>

   /**
    * Returns the builder object for this persistent list for performing multiple
    * add/remove/update operations with it.
    */
   fun builder(): ListBuilder<E>

   /**
    * Returns a new persistent list with [element] removed.
    */
   fun remove(element: E): PersistentList<E>

   /**
    * Returns a new persistent list with all the [elements] removed.
    */
   fun removeAll(elements: Collection<E>): PersistentList<E>

   /**
    * Returns a new persistent list with the element at [index] replaced by [element].
    */
   fun set(index: Int, element: E): PersistentList<E>

   /**
    * A mutable builder for a persistent list.
    */
   interface ListBuilder<E> : MutableList<E> {

      /**
       * Generates a persistent list containing the mutations made upon this builder.
       */
      fun build(): PersistentList<E>

   }

}
