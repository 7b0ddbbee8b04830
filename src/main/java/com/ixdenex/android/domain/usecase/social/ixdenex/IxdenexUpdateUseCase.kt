package com.ixdenex.android.domain.usecase.social.ixdenex

import com.ixdenex.android.domain.error.BaseDomainException

interface IxdenexUpdateUseCase {
    interface IxdenexUpdateCallback {
        fun onUpdateSuccess(ixdenexId: String, title: String)
        fun onUpdateCancelled(ixdenexId: String, title: String)
        fun onUpdateError(ixdenexId: String, title: String, error: BaseDomainException)
    }

    /**
     * description is not echoed to callbacks. Only ixdenexId and title come back with each
     * outcome.
     */
    fun updateIxdenex(ixdenexId: String, title: String, description: String?, callback: IxdenexUpdateCallback)
}
