/*
 * Extends BaseNavFragment but builds the view from a subclass-provided binding inflater instead of
 * the annotation's layout, keeping the binding only while the view exists.
 */
package com.ixdenex.android.app.ui.base.component.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui.annotation.ScreenLayout
import com.ixdenex.android.app.ui.common.annotation.State
import app.mvp.BaseView
import app.mvp.WeakRefViewPresenter

/**
 * Base [BaseNavViewFragment] with ViewBinding support.
 */
abstract class BaseNavFragment2<T : WeakRefViewPresenter<V>, V : BaseView, VB : ViewBinding> :
    BaseNavFragment<T, V>() {
    private var binding: VB? = null

    protected val viewBinding: VB get() = binding!!

    abstract fun provideBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> VB

    override fun inflateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Here the annotation is optional; it only sets the window flags, and without it they keep
        // their current values.
        val screenLayout = javaClass.getAnnotation(ScreenLayout::class.java)

        if (screenLayout != null) {
            windowed = screenLayout.state == State.WINDOWED ||
                screenLayout.state == State.WINDOWED_WITH_NAV
            fullscreenWithNav = screenLayout.state == State.FULLSCREEN_WITH_NAV
            withNavBar = (
                screenLayout.state == State.FULLSCREEN_WITH_NAV ||
                    screenLayout.state == State.WINDOWED_WITH_NAV
                )
        }

        // attachToParent is false because the fragment manager attaches the returned root;
        // viewBinding throws outside the onCreateView to onDestroyView window.
        binding = provideBindingInflater().invoke(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onDestroyView() {
        // Cleared before super so no view reference survives the view's destruction.
        binding = null
        super.onDestroyView()
    }

    override fun skipsBackPressHandling() = false
}
