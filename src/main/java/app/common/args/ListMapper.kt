/*
 * Maps a nullable input list to a nullable output list; in/out variance allows substitution.
 */
package app.common.args

interface ListMapper<in I, out O> {
    fun map(input: List<I>?): List<O>?
}
