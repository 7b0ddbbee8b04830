/*
 * The base of the tree, exposing a non-null sequence of keyed children.
 */
package tree

interface Node {

    val children: Iterable<KeyedNode>

}
