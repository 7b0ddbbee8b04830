// Stand-in for the template engine's effect downloader (effect platform SDK: stream.SourceStream), not served by any registry:
// a readable byte stream.
package stream

interface SourceStream {
    fun available(): Boolean
    fun read(buffer: ByteArray, offset: Int, length: Int): Int
    fun close()
}
