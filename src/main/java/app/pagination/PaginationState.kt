/*
 * A minimal pagination status: the current loading phase and whether another page can be
 * requested.
 */
package app.pagination

import com.ixdenex.android.mvvm.pagination.LoadingState

interface PaginationState {
    val loadingState: LoadingState
    val canLoadMore: Boolean
}
