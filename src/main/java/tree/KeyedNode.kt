/*
 * A child node that adds nullable items, value, label, extra and key.
 */
package tree

interface KeyedNode : Node {

    val items: Iterable<Any?>?
    val value: Any?
    val label: String?
    val extra: Any?

    val key: Any?

}
