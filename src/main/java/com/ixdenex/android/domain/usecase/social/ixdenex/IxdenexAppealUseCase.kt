package com.ixdenex.android.domain.usecase.social.ixdenex

interface IxdenexAppealUseCase {
    /**
     * Sends the appeal text for ixdenexId and suspends until done.
     */
    suspend fun appealIxdenex(ixdenexId: String, appeal: String)
}
