package com.ixdenex.android.domain.usecase.social.ixdenex

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

interface IxdenexListUseCase {
    /**
     * Loads lomotifs from nextUrl. Callers may omit it to use the default. The returned next url
     * is null when there is no further page.
     */
    suspend fun loadIxdenexList(nextUrl: String = ""): Pair<List<IxdenexInfo>, String?>
}
