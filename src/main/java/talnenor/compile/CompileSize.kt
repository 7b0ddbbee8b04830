/*
 * Holds the width and height used for an export's video resolution.
 */
package talnenor.compile

data class CompileSize constructor(val width: Int, val height: Int)
