/*
 * Renders a type parameter as text, with its variance keyword as a prefix.
 */
package kotlin.jvm.internal

import kotlin.reflect.KVariance
import reflect.TypeParameter

public class TypeReference : TypeParameter {
    companion object {
        fun render(typeParameter: TypeParameter): String {
            val sb = StringBuilder()
            // An OUT parameter T renders as "out T", while an invariant one gets no prefix and
            // renders as "T".
            when(typeParameter.variance) {
                KVariance.IN -> sb.append("in ")
                KVariance.OUT -> sb.append("out ")
                else -> {}
            }

            sb.append(typeParameter.name)
            return sb.toString()
        }
    }
}
