package fileio

import java.io.File
import java.io.InputStream
import java.io.OutputStream

/** A file by path. */
class FileHandle(val path: String) {
    constructor(file: File) : this(file.path)

    val file: File get() = File(path)
}

/** Bytes read in chunks, like InputStream.read: the count read, or -1 at the end. */
interface ByteSource {
    fun read(buffer: ByteArray, offset: Int, length: Int): Int
}

/** Bytes written in chunks. */
interface ByteSink {
    fun write(buffer: ByteArray, offset: Int, length: Int)

    fun flush()

    fun close()
}

fun InputStream.asByteSource(): ByteSource = object : ByteSource {
    override fun read(buffer: ByteArray, offset: Int, length: Int): Int = this@asByteSource.read(buffer, offset, length)
}

fun OutputStream.asByteSink(): ByteSink = object : ByteSink {
    override fun write(buffer: ByteArray, offset: Int, length: Int) = this@asByteSink.write(buffer, offset, length)

    override fun flush() = this@asByteSink.flush()

    override fun close() = this@asByteSink.close()
}
