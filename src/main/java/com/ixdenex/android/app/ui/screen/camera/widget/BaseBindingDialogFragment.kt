package com.ixdenex.android.app.ui.screen.camera.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * A dialog whose content is a view binding: [bindingInflater] makes it, [binding] reads it while
 * the view exists. [gainBackground] tells whether the dialog keeps the window's background.
 */
abstract class BaseBindingDialogFragment<VB : ViewBinding> : DialogFragment() {
    private var _binding: VB? = null

    protected val binding: VB get() = _binding!!

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    open fun gainBackground(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = bindingInflater(inflater, container, false)
        return requireNotNull(_binding).root
    }

    override fun onStart() {
        super.onStart()
        if (!gainBackground()) dialog?.window?.setBackgroundDrawable(null)
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
