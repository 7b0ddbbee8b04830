package hashing

/** A message digest fed in chunks. */
interface Hasher {
    fun update(bytes: ByteArray, offset: Int, length: Int)

    /** The digest of everything fed so far. */
    fun digest(): ByteArray
}
