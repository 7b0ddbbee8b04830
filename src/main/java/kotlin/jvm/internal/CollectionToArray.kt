/*
 * Copies a collection into an array by walking its iterator instead of trusting its reported size.
 * The buffer grows when the iterator yields more elements than that size and is trimmed when it
 * yields fewer. The one-argument form returns a new array or a shared empty array. The
 * two-argument form fills the caller's array when it is large enough, and otherwise allocates an
 * array of the same component type.
 */
package kotlin.jvm.internal

private val EMPTY_ARRAY: Array<Any?> = arrayOf<Any?>()

/**
 * A size of zero, or an empty iterator despite a nonzero size, returns the shared empty array.
 */
internal fun toArray(collection: Collection<*>): Array<out Any?> {
    val size = collection.size
    if (size != 0) {
        val it = collection.iterator()
        if (it.hasNext()) {
            var os = arrayOfNulls<Any?>(size)
            var i = 0
            while (true) {
                os[i++] = it.next()
                if (i >= os.size) {
                    if (!it.hasNext()) {
                        return os
                    }
                    // Grows the buffer by about half: with i = 4, (4 * 3 + 1) ushr 1 gives 6. If
                    // the result is not above i, the capacity is clamped to Int.MAX_VALUE - 2, or
                    // OutOfMemoryError is thrown once i has reached that limit.
                    var newCapacity = (i * 3 + 1).ushr(1)
                    if (newCapacity <= i) {
                        if (i >= Int.MAX_VALUE - 2) {
                            throw OutOfMemoryError()
                        }
                        else {
                            newCapacity = Int.MAX_VALUE - 2
                        }
                    }
                    os = os.copyOf(newCapacity)
                }
                else if (!it.hasNext()) {
                    // The iterator gave fewer elements than the reported size, so the array is
                    // trimmed to the count actually read.
                    return os.copyOf(i)
                }
            }
        }
    }
    return EMPTY_ARRAY
}

internal fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    var target = array
    val size = collection.size
    // For an empty collection, a null in slot 0 marks the end for the caller, and the caller's
    // array is returned.
    if (size == 0) {
        if (target.size > 0) {
            target[0] = null
        }
    }
    else {
        val it = collection.iterator()
        if (it.hasNext()) {
            if (size <= target.size) {
                var os = target
                var i = 0
                while (true) {
                    os[i++] = it.next()
                    if (i >= os.size) {
                        if (!it.hasNext()) {
                            return os
                        }
                        var newCapacity = (i * 3 + 1).ushr(1)
                        if (newCapacity <= i) {
                            if (i >= Int.MAX_VALUE - 2) {
                                throw OutOfMemoryError()
                            }
                            else {
                                newCapacity = Int.MAX_VALUE - 2
                            }
                        }
                        os = os.copyOf(newCapacity)
                    }
                    else if (!it.hasNext()) {
                        // Data is still going into the caller's array, so a null after the last
                        // element marks where the data stops: with 3 elements in a 5-slot array,
                        // slot 3 becomes null.
                        if (os === target) {
                            target[i++] = null
                            return target
                        }else{
                            return os.copyOf(i)
                        }
                    }
                }
            }
            else {
                // The caller's array is too small, so a new array of the same component type,
                // sized to the reported size, is created by reflection.
                var os = java.lang.reflect.Array
                        .newInstance(target.javaClass.componentType, size) as Array<Any?>
                var i = 0
                while (true) {
                    os[i++] = it.next()
                    if (i >= os.size) {
                        if (!it.hasNext()) {
                            return os
                        }
                        var newCapacity = (i * 3 + 1).ushr(1)
                        if (newCapacity <= i) {
                            if (i >= Int.MAX_VALUE - 2) {
                                throw OutOfMemoryError()
                            }
                            else {
                                newCapacity = Int.MAX_VALUE - 2
                            }
                        }
                        os = os.copyOf(newCapacity)
                    }
                    else if (!it.hasNext()) {
                        return os.copyOf(i)
                    }
                }
            }
        }
        else if (target.size > 0) {
            target[0] = null
        }
    }
    return target
}
