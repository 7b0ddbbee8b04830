package com.ixdenex.android.domain.usecase.social.ixdenex

interface IxdenexDeleteUseCase {
    /**
     * Deletes the ixdenex with ixdenexId and suspends until done.
     */
    suspend fun deleteIxdenex(ixdenexId: String)
}
