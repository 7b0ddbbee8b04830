/*
 * Holds a page of items plus nextUrl; a null or blank nextUrl means there is no further page.
 */
package pagination

data class PaginateData<T>(
        val initialLoad: Boolean = true,
        val nextUrl: String? = null,
        val list: List<T>
) {

    @Suppress("SENSELESS_COMPARISON")
    fun hasNextPage() = nextUrl != null && !nextUrl.isBlank()
}
