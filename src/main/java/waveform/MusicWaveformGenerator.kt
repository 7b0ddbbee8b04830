package waveform

import java.time.Duration

/**
 * Builds a music file's waveform: the sample levels and the duration measured while decoding, or
 * null when the file can't be read.
 */
interface MusicWaveformGenerator {
    suspend fun generateWaveform(filePath: String): Pair<FloatArray, Duration>?
}
