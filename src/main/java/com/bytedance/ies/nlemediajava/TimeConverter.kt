package com.bytedance.ies.nlemediajava

/**
 * NLE model times are microseconds (Long); the VE editor takes milliseconds (Int).
 * Conversion truncates, e.g. 1999 µs -> 1 ms.
 */
object TimeConverter {
    @JvmStatic
    fun toMillis(micros: Long): Int = (micros / 1000L).toInt()

    @JvmStatic
    fun convert(micros: Long): Int = toMillis(micros)

    @JvmStatic
    fun convertTime(micros: Long): Int = toMillis(micros)

    @JvmStatic
    fun convertDuration(micros: Long): Int = toMillis(micros)

    @JvmStatic
    fun convertDuration(micros: Int): Int = toMillis(micros.toLong())

    @JvmStatic
    fun toVeTime(micros: Long): Int = toMillis(micros)

    @JvmStatic
    fun toVeDuration(micros: Long): Int = toMillis(micros)

    @JvmStatic
    fun toVeDuration(micros: Int): Int = toMillis(micros.toLong())

    @JvmStatic
    fun toEditorTime(micros: Long): Int = toMillis(micros)

    /** The editor's timeline position (milliseconds) of a model time in microseconds. */
    @JvmStatic
    fun toFrame(micros: Long): Int = toMillis(micros)

    /** For example, 1500000 µs -> 1.5 s. */
    @JvmStatic
    fun toSeconds(micros: Long): Float = micros / 1_000_000f
}

/** A model time in microseconds as the editor's millisecond time. */
internal fun Long.toTimeInt(): Int = TimeConverter.toMillis(this)

/** A cover frame time in microseconds as the millisecond position the editor seeks to. */
internal fun Int.toSeekTime(): Int = TimeConverter.toMillis(this.toLong())
