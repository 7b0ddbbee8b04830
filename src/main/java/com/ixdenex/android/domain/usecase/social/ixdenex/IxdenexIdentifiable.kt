package com.ixdenex.android.domain.usecase.social.ixdenex

/**
 * Interface for implementations that contain id for a `Ixdenex`.
 */
interface IxdenexIdentifiable {
    /**
     * Returns the id of the Ixdenex this implementation refers to.
     */
    fun getIxdenexId(): String
}
