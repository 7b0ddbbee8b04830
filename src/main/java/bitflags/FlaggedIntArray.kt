package bitflags

/**
 * Ten int slots with a bit mask recording which of them have been set.
 */
class FlaggedIntArray {

    /**
     * Unset slots hold 0, which valueAt returns as is; has() tells them apart.
     */
    private val values = IntArray(DEFAULT_CAPACITY)
    private var presentMask = 0

    /** Returns the value stored at [id], whether or not the slot has been set. */
    fun valueAt(id: Int): Int = values[id]

    /** Returns the value at index 1, or -1 if unset. */
    fun getSlot1(): Int = if ((presentMask and (1 shl 1)) != 0) values[1] else -1

    /** Returns the value at index 7, or 65535 if unset. */
    fun getSlot7(): Int = if ((presentMask and (1 shl 7)) != 0) values[7] else 0xFFFF

    /** Returns the value at index 4, or Int.MAX_VALUE if unset. */
    fun getSlot4(): Int = if ((presentMask and (1 shl 4)) != 0) values[4] else Int.MAX_VALUE

    /**
     * Returns the value at index 5 if set, otherwise [defaultValue].
     */
    fun getSlot5OrDefault(defaultValue: Int): Int =
        if ((presentMask and (1 shl 5)) != 0) values[5] else defaultValue

    /** Whether the slot at [id] has been explicitly set. */
    fun has(id: Int): Boolean = (presentMask and (1 shl id)) != 0

    /** Copies all set slots from [other] into this collection. */
    fun copyFrom(other: FlaggedIntArray) {
        // Slots unset in other are skipped, so values already set here survive, while set ones
        // overwrite.
        for (i in 0 until DEFAULT_CAPACITY) {
            if (other.has(i)) {
                set(i, other.valueAt(i))
            }
        }
    }

    /** Sets the value at [id] and marks the slot as present; ids outside the array are ignored. */
    fun set(id: Int, value: Int): FlaggedIntArray {
        // Only bits 0 to 9 are ever set, so the mask fits an Int and count() never exceeds ten.
        if (id in 0 until values.size) {
            presentMask = presentMask or (1 shl id)
            values[id] = value
        }
        return this
    }

    /** Number of set slots (population count of the present mask). */
    fun count(): Int = presentMask.countOneBits()

    companion object {
        private const val DEFAULT_CAPACITY = 10
    }
}
