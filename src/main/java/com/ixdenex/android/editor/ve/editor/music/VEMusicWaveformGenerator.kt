/*
 * Builds a display waveform for an audio file. It reads the duration, asks the VE SDK for one
 * value per 500 ms bucket, reshapes each value into the range 0.2 to 1.0, and returns the values
 * with the duration. Any exception inside yields null.
 */
package com.ixdenex.android.editor.ve.editor.music

import media.AudioInfoLoader
import android.content.Context
import com.ss.android.ttve.model.VEWaveformVisualizer
import com.ss.android.vesdk.VEUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.time.Duration
import kotlin.math.pow
import waveform.MusicWaveformGenerator

internal class VEMusicWaveformGenerator(private val context: Context) : MusicWaveformGenerator {
    override suspend fun generateWaveform(filePath: String): Pair<FloatArray, Duration>? =
        withContext(Dispatchers.Default) {
            runCatching {
                val audioInfo = AudioInfoLoader.load(filePath)
                val decodeIntervalMillis = 500
                // The duration is split into 500 ms buckets, rounded up: 1200 ms gives 2, plus 1
                // for the 200 ms remainder, so 3 values.
                val requiredSize = audioInfo.duration.toMillis() / decodeIntervalMillis +
                        if (audioInfo.duration.toMillis().mod(decodeIntervalMillis) != 0) 1 else 0
                // A null SDK result becomes an empty array, so an empty waveform is returned
                // rather than null.
                var floatArray: FloatArray = VEUtils.getMusicWaveData(
                    filePath,
                    VEWaveformVisualizer.MultiChannelMean or VEWaveformVisualizer.SampleMax,
                    requiredSize.toInt()
                )?.let { it.waveBean } ?: FloatArray(0)

                floatArray = floatArray.map {
                    (((it - 0.35f) + 0.1f.pow((it.toDouble().round(2) - it.toDouble()
                        .round(1)).toFloat() * 10)) * 0.4f).coerceIn(0.2f, 1.0f)
                }.toFloatArray()

                floatArray to audioInfo.duration
            }.getOrNull()
        }

    /**
     * Rounds to the given number of decimals by scaling by 10^decimals; for example, 2 gives a
     * multiplier of 100.
     */
    private fun Double.round(decimals: Int): Double {
        var multiplier = 1.0
        repeat(decimals) { multiplier *= 10 }
        return kotlin.math.round(this * multiplier) / multiplier
    }
}
