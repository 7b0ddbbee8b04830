/*
 * Each tab subclass calls observeUiMessages with its view model. Error events become strings
 * through the base fragment's mapping and go to the given callback. UI events are NavDirections
 * that the nav controller follows.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import androidx.navigation.fragment.findNavController
import androidx.navigation.NavDirections
import androidx.viewbinding.ViewBinding
import app.event2.OneTimeEventObserver
import com.ixdenex.android.app.data.util.showToast
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.mvvm.BaseViewModel

/** A tab of the older music picker: its view model's errors as messages, its effects as navigation. */
abstract class BaseMusicFragment<VB : ViewBinding> : BaseMVVMFragment<VB>() {

    /**
     * Uses viewLifecycleOwner, so call it only once the view exists; observers then stop when the
     * view is destroyed.
     */
    protected fun observeUiMessages(viewModel: BaseViewModel<NavDirections>, onMessage: (String) -> Unit) {
        // The message text goes to the caller, which may show it with showMessage or otherwise.
        viewModel.errorEvents.observe(viewLifecycleOwner, OneTimeEventObserver { onMessage(errorMessage(it)) })
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver { findNavController().navigate(it) })
    }

    protected fun showMessage(message: String) = requireContext().showToast(message)

    /**
     * Delegates to the base fragment's getErrorMessageFor, so tabs share one mapping from
     * exceptions to text.
     */
    protected fun errorMessage(error: Throwable): String = getErrorMessageFor(error)
}
