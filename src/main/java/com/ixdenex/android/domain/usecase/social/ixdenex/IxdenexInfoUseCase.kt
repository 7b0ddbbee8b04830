package com.ixdenex.android.domain.usecase.social.ixdenex

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

interface IxdenexInfoUseCase {
    /**
     * Fetches the IxdenexInfo for one video id and suspends until it is loaded.
     */
    suspend fun getIxdenexInfo(videoId: String): IxdenexInfo
}
