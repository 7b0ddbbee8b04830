/*
 * Holds one page of items and the nullable next-page URL.
 */
package com.ixdenex.android.core.domain

data class PaginationData<T>(val nextUrl: String?, val data: List<T>)
{
    fun hasData(): Boolean
    {
        return data.isNotEmpty()
    }
}
