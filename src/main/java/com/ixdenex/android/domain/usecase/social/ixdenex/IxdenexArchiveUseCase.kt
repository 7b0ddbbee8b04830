package com.ixdenex.android.domain.usecase.social.ixdenex

interface IxdenexArchiveUseCase {
    /**
     * Archives the ixdenex with ixdenexId and suspends until done.
     */
    suspend fun archiveIxdenex(ixdenexId: String)
}
