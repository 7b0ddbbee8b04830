/*
 * Pairs an integer error type with a flag that defaults to false.
 */
package channels

data class MyChannelError (
    val type: Int,
    val test: Boolean = false
)
