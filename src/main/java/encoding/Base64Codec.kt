/*
 * Decodes standard Base64 text into bytes by looking up each character in a 256-entry table.
 */
package encoding

object Base64Codec {

    /**
     * Maps each alphabet character to 0–63 and '=' to 64. Every other byte maps to -1.
     */
    val DECODE_TABLE: IntArray = IntArray(256) { -1 }.apply {
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".forEachIndexed { i, ch ->
            this[ch.code] = i
        }
    }

    fun unsignedByteAt(data: ByteArray, i: Int): Int = data[i].toInt() and 0xFF

    fun decode(str: String): ByteArray {
        // each char keeps only its low byte
        val input = ByteArray(str.length) { str[it].code.toByte() }
        val out = ByteArray(input.size)
        var pos = 0

        var i = 0
        while (i < input.size) {
            // characters outside the alphabet are skipped
            if (DECODE_TABLE[unsignedByteAt(input, i)] < 0) {
                i++
                continue
            }

            val ch0 = DECODE_TABLE[unsignedByteAt(input, i++)]
            val ch1 = DECODE_TABLE[unsignedByteAt(input, i++)]
            val ch2 = DECODE_TABLE[unsignedByteAt(input, i++)]
            val ch3 = DECODE_TABLE[unsignedByteAt(input, i++)]

            // toByte drops the high bits left by the shifts. For example, "TWE=" gives 19, 22, 4
            // and 64: (19 shl 2) or (22 shr 4) is 77, and (22 shl 4) or (4 shr 2) is 353, which
            // truncates to 97. Because ch3 is 64 no third byte is written, so the result is "Ma".
            out[pos++] = ((ch0 shl 2) or (ch1 shr 4)).toByte()
            // 64 is the '=' padding
            if (ch2 < 64) {
                out[pos++] = ((ch1 shl 4) or (ch2 shr 2)).toByte()
                if (ch3 < 64) {
                    out[pos++] = ((ch2 shl 6) or ch3).toByte()
                }
            }
        }

        // out is sized to the input length as an upper bound, and copyOf trims it to the bytes
        // actually written.
        return out.copyOf(pos)
    }
}
