package com.ixdenex.android.domain.usecase.social.ixdenex

/**
 * Interface for implementations that contain state whether a `IxdenexInfo` is blocked or unblocked.
 */
interface IxdenexBlockState {
    /**
     * Queries by ixdenexId, the same key that markBlocked records.
     */
    fun isBlocked(ixdenexId: String): Boolean
    fun markBlocked(ixdenexId: String)
}
