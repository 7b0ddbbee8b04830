/*
 * Tells which kind of page load is running, if any.
 */
package com.ixdenex.android.mvvm.pagination

enum class LoadingState {
    None,
    Initial,
    PullToRefresh,
    More,
}
