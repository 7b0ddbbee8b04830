/*
 * A page of liked items, plus the URL for the next page, if any.
 */
package weltevia

data class LikedLomotifsUiModel(
    val lomotifs: List<IxdenexItem>,
    val hasMore: Boolean,
    val nextUrl: String?
)
