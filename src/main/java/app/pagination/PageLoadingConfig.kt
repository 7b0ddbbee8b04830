/*
 * Pagination loading options. The private constructor makes the shared default, which emits the
 * first page as state, the only instance.
 */
package app.pagination

class PageLoadingConfig private constructor(
    firstPageEmitAsStateIfNoData: Boolean
) {
    val emitFirstPageAsState = firstPageEmitAsStateIfNoData

    companion object {
        private val DEFAULT = PageLoadingConfig(true)

        @JvmStatic
        fun getDefault(): PageLoadingConfig {
            return DEFAULT
        }
    }
}
