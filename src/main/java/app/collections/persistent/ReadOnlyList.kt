package app.collections.persistent

import app.collections.persistent.internal.checkElementIndex
import app.collections.persistent.internal.checkRangeIndexes

/**
 * A generic ordered collection of elements that does not support adding or removing elements, but
 * produces new immutable collections instead. Methods on the [ReadOnlyList] interface must treat the
 * collection as immutable.
 *
 * @param E the type of elements contained in the collection. The collection is covariant on its
 * element type.
 */
interface ReadOnlyList<out E> : List<E>, PersistentCollection<E> {
   /**
    * A view over the range [fromIndex, toIndex) of source, with no copy made. Reads go to source,
    * so the view shows whatever source holds when it is read.
    */
   class SubList<out E> internal constructor(
      private val source: ReadOnlyList<E>,
      private val fromIndex: Int,
      private val toIndex: Int
   ) : AbstractList<E>(), ReadOnlyList<E> {
      override val size: Int

      init {
         // The range is checked once against source's size. For example, fromIndex 2 and toIndex 5
         // give size 3.
         checkRangeIndexes(fromIndex, toIndex, source.size)
         size = toIndex - fromIndex
      }

      override fun subList(fromIndex: Int, toIndex: Int): ReadOnlyList<E> {
         checkRangeIndexes(fromIndex, toIndex, size)
         // Offsets are rebased onto the same source instead of nesting views. Range 1..3 of a view
         // starting at 2 reads source 3..5.
         return SubList(source, this.fromIndex + fromIndex, this.fromIndex + toIndex)
      }

      override operator fun get(index: Int): E {
         // The index is checked against the view's size, so a read never reaches past toIndex into
         // source.
         checkElementIndex(index, size)
         return source[fromIndex + index]
      }
   }


}
