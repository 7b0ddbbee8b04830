package com.ixdenex.android.domain.usecase.social.ixdenex

interface IxdenexUnblockUseCase {
    /**
     * Unblocks the ixdenex with this id and suspends until done.
     */
    suspend fun unblockIxdenex(id: String)
}
