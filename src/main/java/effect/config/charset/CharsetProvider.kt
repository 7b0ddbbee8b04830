/*
 * Supplies the charset for an EncodingType: US-ASCII for Ascii and UTF-8 for every other value.
 */
package effect.config.charset

import effect.base.io.EncodingType
import java.nio.charset.Charset

class CharsetProvider(@JvmField val encodingType: EncodingType) : () -> Charset {
    override fun invoke(): Charset {
        return when(encodingType){
            EncodingType.Ascii -> {
                Charsets.US_ASCII
            }
            else ->{
                Charsets.UTF_8
            }
        }
    }
}
