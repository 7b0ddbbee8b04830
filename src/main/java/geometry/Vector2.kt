package geometry

/**
 * A 2D point or offset in view pixels; plus adds component-wise.
 */
data class Vector2(val x: Float, val y: Float) {
    operator fun plus(other: Vector2): Vector2 = Vector2(x + other.x, y + other.y)

    companion object {
        fun zero() = Vector2(0f, 0f)
    }
}
