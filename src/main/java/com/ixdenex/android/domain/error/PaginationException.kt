/*
 * Sealed paging errors; the only case, NoNextPageException, is a singleton with code 1536.
 */
package com.ixdenex.android.domain.error

sealed class PaginationException(code: Int) : IxdenexException(code) {
    object NoNextPageException : PaginationException(1536)
}
