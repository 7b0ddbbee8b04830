/*
 * Turns an input into a looping animated GIF file. convert asks the subclass for the output size
 * and the frame bitmaps, feeds them to one lazily created AnimatedGifEncoder that writes into
 * memory, then saves the bytes to a timestamp-named file and returns its path. The mutable config
 * is shared state: set it before convert, because the encoder delay and the subclass's frame
 * sampling both read it.
 */
package com.ixdenex.android.app.data.editor.asv.gif

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.gifencoder.AnimatedGifEncoder
import storage.FileManager2
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class GifConverter<Input>(private val context: Context) {

    var config: Config = Config.defaultConfig

    protected abstract suspend fun calculateDimension(input: Input): Pair<Int, Int>

    /**
     * @return path of the written GIF file
     */
    suspend fun convert(input: Input): String = withContext(Dispatchers.Default) {
        // Called before setup as well as after the frames, since the same encoder instance is
        // reused across convert calls.
        gifEncoder.finish()

        // Setup Config
        gifEncoder.apply {
            val (inputWidth, inputHeight) = calculateDimension(input)
            setSize(
                inputWidth,
                inputHeight
            )
            setDelay(config.delayMs)
            setFrameRate(config.framesPerSecond.toFloat())
            setRepeat(0) // 0 = loop forever
        }

        val byteArrayOutputStream = ByteArrayOutputStream()
        gifEncoder.start(byteArrayOutputStream)

        // Frames are produced only after the encoder has its size, timing and target stream.
        val thumbnails = generateFrames(input)

        thumbnails
            .forEachIndexed { i, bitmap ->
                timber.log.Timber.Forest.e("Bitmap $i")
                gifEncoder.addFrame(bitmap)
            }

        gifEncoder.finish()

        // The GIF bytes exist only in memory until this write; reset then empties the buffer.
        val outputFile = writeToFile(byteArrayOutputStream)
        byteArrayOutputStream.reset()

        outputFile.path
    }

    protected abstract suspend fun generateFrames(input: Input): List<Bitmap>

    private val gifEncoder by lazy {
        AnimatedGifEncoder()
    }

    private val fileManager by lazy {
        FileManager2(context)
    }

    protected suspend fun writeToFile(
        stream: ByteArrayOutputStream
    ): File {
        val folder = fileManager.getOutputDirectory()
        val file = fileManager.getFile(
            folder,
            "preview_${System.currentTimeMillis()}.gif"
        )

        // The name comes from the current time in milliseconds, so a clash only happens within the
        // same millisecond; an existing file is deleted first.
        if (file.exists()) {
            file.delete()
        }

        // The blocking disk write runs on the IO dispatcher; use closes the stream even if write
        // throws.
        withContext(Dispatchers.IO) {
            FileOutputStream(file.absoluteFile).use {
                it.write(stream.toByteArray())
            }
        }

        return file
    }

    data class Config(
        val framesPerSecond: Int,
        val fromMS: Int,
        val toMS: Int,
        val maxOutputWidthPx: Int = 180,
        val direction: Direction = Direction.StartToEndToStart
    ) {
        val delayMs: Int

        init {
            // Integer division: 10 fps gives 100 ms, 3 fps gives 333 ms, and a framesPerSecond of
            // 0 throws ArithmeticException.
            delayMs = 1000 / framesPerSecond
        }

        companion object {
            /**
             * 10 fps over the first second, with the default 180 px width and the ping-pong
             * direction.
             */
            val defaultConfig =
                Config(10, 0, 1000)
        }

        enum class Direction {
            StartToEnd,
            StartToEndToStart
        }
    }

}
