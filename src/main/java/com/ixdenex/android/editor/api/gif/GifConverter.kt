/*
 * Encodes an input into an animated GIF file with Glide's AnimatedGifEncoder. Subclasses give the
 * output size and the frame bitmaps, and the base class encodes them into memory before writing
 * the bytes to a file. convert runs on the Default dispatcher and sets up the one shared encoder
 * from config, which subclasses also read in generateFrames, so config must be set before convert
 * is called.
 */
package com.ixdenex.android.editor.api.gif

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.gifencoder.AnimatedGifEncoder
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

abstract class GifConverter<Input>(
    private val context: Context
) {

    private val gifEncoder by lazy { AnimatedGifEncoder() }

    var config = Config.default

    suspend fun convert(
        input: Input,
        outputFile: File
    ): String {
        return withContext(Dispatchers.Default) {
            // Calling finish before the new size and timing are set ends any session left open on
            // the shared encoder by an earlier run.
            gifEncoder.finish()

            val (width, height) = getVideoSize(input)
            gifEncoder.setSize(width, height)
            gifEncoder.setDelay(config.frameDelay)
            gifEncoder.setFrameRate(config.framesPerSecond.toFloat())
            // 0 = loop forever (AnimatedGifEncoder's repeat count)
            gifEncoder.setRepeat(0)

            val outputStream = ByteArrayOutputStream()
            // The encoder writes into this in-memory buffer, and nothing reaches the disk until
            // the whole GIF is finished.
            gifEncoder.start(outputStream)

            generateFrames(input).forEachIndexed { index, bitmap ->
                Logger.e("Bitmap $index")
                gifEncoder.addFrame(bitmap)
            }

            gifEncoder.finish()
            val file = outputStream.writeToFile(outputFile)
            outputStream.reset()
            file.path
        }
    }

    protected suspend fun ByteArrayOutputStream.writeToFile(
        outputFile: File
    ): File {
        // Any existing file is deleted, and the new bytes take its place.
        if (outputFile.exists()) {
            outputFile.delete()
        }

        @Suppress("BlockingMethodInNonBlockingContext")
        withContext(Dispatchers.IO) {
            FileOutputStream(outputFile.absoluteFile).use { fos ->
                fos.write(toByteArray())
            }
        }
        return outputFile
    }

    protected abstract suspend fun getVideoSize(input: Input): Pair<Int, Int>

    protected abstract suspend fun generateFrames(input: Input): List<Bitmap>

    data class Config(
        val framesPerSecond: Int,
        val fromMS: Int,
        val toMS: Int,
        val maxOutputWidthPx: Int = 180,
        val direction: Direction = Direction.StartToEndToStart
    ) {
        enum class Direction {
            StartToEnd,
            /**
             * The frames play forward and then backward, as generateFrames builds them.
             */
            StartToEndToStart
        }

        // Integer division: 10 fps gives 100 ms and 3 fps gives 333 ms, while framesPerSecond of 0
        // throws ArithmeticException when the Config is built.
        val frameDelay = 1000 / framesPerSecond

        companion object {
            /**
             * The default encodes the first second at 10 fps, played forward and then backward.
             */
            val default = Config(
                framesPerSecond = 10,
                fromMS = 0,
                toMS = 1000
            )
        }
    }
}
