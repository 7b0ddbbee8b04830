/*
 * Turns bytes into lowercase hex text, two digits per byte with the high nibble first.
 */
package encoding

object HexEncoder {

    private val HEX_DIGITS_LOWER = "0123456789ABCDEF".lowercase()

    fun toHex(src: ByteArray): String {
        val a = HEX_DIGITS_LOWER
        return buildString(src.size * 2) {
            for (b in src) {
                // The 0xFF mask maps negative bytes onto 0–255, so -1 encodes as "ff".
                val i = b.toInt() and 0xFF
                append(a[(i ushr 4) and 0xF])
                append(a[(i ushr 0) and 0xF])
            }
        }
    }
}
