/*
 * Flags or unflags an ixdenex by id according to isFlagged and reports through FlagCallback, whose
 * every method takes the id and flag state.
 */
package com.ixdenex.android.domain.usecase.social.ixdenex

import com.ixdenex.android.domain.error.BaseDomainException

interface IxdenexFlagUseCase {
    interface FlagCallback {
        fun onFlagged(id: String, isFlagged: Boolean)
        fun onUnflagged(id: String, isFlagged: Boolean)
        fun onFlagError(id: String, isFlagged: Boolean, error: BaseDomainException)
    }

    fun flagIxdenex(id: String, isFlagged: Boolean, callback: FlagCallback)
}
