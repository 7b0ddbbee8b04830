package com.ixdenex.android.domain.usecase.social.ixdenex

interface IxdenexSaveUseCase {
    /**
     * Saves the ixdenex with this id and suspends until done.
     */
    suspend fun saveIxdenex(id: String)
}
