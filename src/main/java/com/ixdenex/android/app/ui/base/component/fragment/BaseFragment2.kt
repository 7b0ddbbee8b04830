/*
 * Inflates the fragment's view through the subclass's bindingInflater and keeps the binding only
 * while the view exists, exposing it as binding.
 */
package com.ixdenex.android.app.ui.base.component.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * Base [BaseFragment] with ViewBinding support.
 * @see [BaseNavFragment2]
 */
abstract class BaseFragment2<VB : ViewBinding> : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; binding throws outside that
     * window.
     */
    private var _binding: VB? = null

    protected val binding: VB get() = _binding!!

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = bindingInflater.invoke(inflater, container, false)
        return requireNotNull(_binding).root
    }

    override fun onDestroyView() {
        // Cleared before super so no view reference is held after destruction.
        _binding = null
        super.onDestroyView()
    }
}
