/*
 * Relays a share-content result to the profile view, or to an optional caller callback instead.
 */
package com.ixdenex.android.app.ui.screen.profile

import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.util.ShareContentUseCase

class ShareUrlCallback(
    private val callback: ((String) -> Unit)?,
    private val presenter: UserProfilePresenter,
    private val shareName: String?
) : ShareContentUseCase.Listener {
    override fun onError(e: BaseDomainException) {
        presenter.getView().onShareFailed(e.code)
    }

    override fun onResult(url: String) {
        // A callback that is invoked yields Unit, which is never null, so the view's
        // onShareUrlReady runs only when no callback was supplied.
        callback?.invoke(url) ?: presenter.getView().onShareUrlReady(url, shareName)
    }
}
