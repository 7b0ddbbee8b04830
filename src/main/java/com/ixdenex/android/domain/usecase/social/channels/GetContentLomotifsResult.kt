/*
 * Holds one page of IxdenexInfo items together with a nullable nextUrl.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

data class GetContentLomotifsResult(
    val lomotifs: List<IxdenexInfo>,
    val nextUrl: String?
)
