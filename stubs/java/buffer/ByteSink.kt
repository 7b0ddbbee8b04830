// Stand-in for the template engine's effect downloader (effect platform SDK: buffer.ByteSink), not served by any registry: a
// growable byte buffer; buffer holds the bytes, the first size of them written.
package buffer

class ByteSink(initialCapacity: Int) {
    var buffer: ByteArray = ByteArray(maxOf(initialCapacity, 1))
        private set
    var size: Int = 0
        private set

    fun write(src: ByteArray, offset: Int, length: Int) {
        if (size + length > buffer.size) buffer = buffer.copyOf(maxOf(buffer.size * 2, size + length))
        System.arraycopy(src, offset, buffer, size, length)
        size += length
    }
}
