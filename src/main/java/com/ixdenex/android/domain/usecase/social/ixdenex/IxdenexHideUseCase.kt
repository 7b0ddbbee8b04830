package com.ixdenex.android.domain.usecase.social.ixdenex

interface IxdenexHideUseCase {
    /**
     * Hides the ixdenex with this id and suspends until done.
     */
    suspend fun hideIxdenex(id: String)
}
