// Stand-in for the template engine's renderer (text position bean): not served by any registry; a text's centre
// (x, y, z) and size in the engine's -1..1 canvas space, as the native player returns it.
package position

data class TextPosition(val x: Float, val y: Float, val z: Float, val width: Float, val height: Float)
