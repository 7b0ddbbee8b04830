/*
 * Reads a whole file into a direct ByteBuffer; a null path gives null, and a failed open or read
 * is logged and also gives null.
 */
package editor.nle.convert

import android.util.Log
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer

object FileBufferReader {

    @JvmStatic
    @Throws(IOException::class)
    fun readFileToBuffer(path: String?): ByteBuffer? {
        if (path == null) {
            return null
        }
        var file: RandomAccessFile? = null
        var buffer: ByteBuffer? = null
        try {
            file = RandomAccessFile(path, "r")
            val length = file.length().toInt()
            val bytes = ByteArray(length)
            file.readFully(bytes)
            buffer = ByteBuffer.allocateDirect(length)
            // After put the buffer's position sits at its end, so readers must flip or rewind
            // first.
            buffer.put(bytes)
        } catch (e: Exception) {
            Log.e("NLEMediaJ", "readByteBufferFile() error", e)
        } finally {
            // Errors from close are not caught here and propagate as the declared IOException.
            file?.close()
        }
        return buffer
    }
}
