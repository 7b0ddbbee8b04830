package com.ixdenex.android.domain.usecase.social.ixdenex

interface IxdenexVisibilityUseCase {
    /**
     * isPostIxdenex selects the visibility to apply to ixdenexId.
     */
    suspend fun updateVisibility(ixdenexId: String, isPostIxdenex: Boolean)
}
