/*
 * Generic holder for a nullable list plus a hasMore flag, which defaults to false.
 */
package com.ixdenex.android.api.domain.pojo.response

data class ACDataListResponse<T>(var list: List<T>?, var hasMore: Boolean = false)
