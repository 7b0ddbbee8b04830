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
     * Non-null only between onCreateView and onDestroyView; viewBinding throws outside that
     * window.
     */
    private var binding: VB? = null

    protected val viewBinding: VB get() = binding!!

    abstract fun provideBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> VB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = provideBindingInflater().invoke(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onDestroyView() {
        // Cleared before super, so the destroyed view hierarchy is no longer referenced.
        binding = null
        super.onDestroyView()
    }
}
