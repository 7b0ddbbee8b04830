/*
 * Pairs an optional selection string with its optional selection arguments.
 */
package app.storage2

internal class WhereClause(
    val selection: String?,
    val selectionArgs: Array<String>?
)
