/*
 * Converts times between microseconds, milliseconds and seconds, as Int and Long extensions plus
 * top-level wrappers whose JVM names end in Of so they do not clash with the extensions' static
 * signatures.
 */
package editor.nle.convert

import java.util.concurrent.TimeUnit

fun Int.intMicrosToMillis(): Int {
    // toMillis truncates: 1999 microseconds gives 1 millisecond.
    return TimeUnit.MICROSECONDS.toMillis(this.toLong()).toInt()
}

fun Long.longMicrosToMillis(): Int {
    // The truncated millisecond count is narrowed to Int by toInt.
    return TimeUnit.MICROSECONDS.toMillis(this).toInt()
}

fun Long.longMicrosToSeconds(): Float {
    // Float division keeps fractions: 1500000 microseconds gives 1.5 seconds.
    return this.toFloat() / 1000000
}

fun Int.intMillisToMicros(): Long {
    // Widened to Long before converting, so 3 ms gives 3000 microseconds.
    return TimeUnit.MILLISECONDS.toMicros(this.toLong())
}

fun Long.longMillisToMicros(): Long {
    return TimeUnit.MILLISECONDS.toMicros(this)
}

@JvmName("intMicrosToMillisOf")
fun intMicrosToMillis(value: Int): Int = value.intMicrosToMillis()

@JvmName("longMicrosToMillisOf")
fun longMicrosToMillis(value: Long): Int = value.longMicrosToMillis()

@JvmName("longMicrosToSecondsOf")
fun longMicrosToSeconds(value: Long): Float = value.longMicrosToSeconds()

@JvmName("intMillisToMicrosOf")
fun intMillisToMicros(value: Int): Long = value.intMillisToMicros()

@JvmName("longMillisToMicrosOf")
fun longMillisToMicros(value: Long): Long = value.longMillisToMicros()
