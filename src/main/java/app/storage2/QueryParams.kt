/*
 * Bundles a query projection, an optional WhereClause, grouping, having, ordering and limit; the
 * optional parts default to null.
 */
package app.storage2

internal class QueryParams(
    val projection: Array<String>,
    val whereClause: WhereClause?,
    val groupBy: String? = null,
    val having: String? = null,
    val orderBy: String? = null,
    val limit: Int = -1
)
