/*
 * AspectConstraint variant with nullable Int and Float values, both initialised null.
 */
package app.ui.aspect

class ScaledSize protected constructor() : AspectConstraint() {
    val intValue: Int? = null

    val floatValue: Float? = null
}
