/*
 * AspectConstraint variant with nullable Int and Float range pairs, both null.
 */
package app.ui.aspect

import kotlin.Pair

class RangeSize protected constructor() : AspectConstraint() {
    val intRange: Pair<Int, Int>? = null

    val floatRange: Pair<Float, Float>? = null
}
