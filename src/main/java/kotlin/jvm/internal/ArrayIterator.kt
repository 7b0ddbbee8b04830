/*
 * Iterates over an array in order, and fails with NoSuchElementException once it is past the end.
 */
package kotlin.jvm.internal

import markers.MappedMarker

private class ArrayIterator<T>(private val array: Array<out T>) : Iterator<T>, MappedMarker {
    private var index = 0

    override fun hasNext() = index < array.size
    override fun next(): T {
        try {
            return array[index++]
        }
        catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment so that a failed next call leaves the position unchanged.
            index--
            throw NoSuchElementException(e.message)
        }

    }
}
