/*
 * Adds view binding to the nav fragment base. On inflation it reads the class's screen-layout
 * annotation to set the windowed and nav-bar flags. It then builds the root view through the
 * subclass-supplied inflater function. The binding is kept only until the view is destroyed.
 */
package com.ixdenex.android.app.ui.base.component.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.mvp.BaseView
import app.mvp.WeakRefViewPresenter
import app.ui.annotation.ScreenLayout as FragmentConfig
import com.ixdenex.android.app.ui.common.annotation.State

abstract class BaseDefaultNavFragment2<T : WeakRefViewPresenter<V>, V : BaseView, VB : ViewBinding> : BaseDefaultNavFragment<T, V>() {

    abstract fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> VB

    private var binding: VB? = null

    override fun inflateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Without the annotation, the three flags keep their existing values.
        javaClass.getAnnotation(FragmentConfig::class.java)?.let {
            // For example, WINDOWED_WITH_NAV sets windowed and withNavBar to true and
            // fullscreenWithNav to false.
            windowed = it.state == State.WINDOWED || it.state == State.WINDOWED_WITH_NAV
            fullscreenWithNav = it.state == State.FULLSCREEN_WITH_NAV
            withNavBar = it.state == State.FULLSCREEN_WITH_NAV || it.state == State.WINDOWED_WITH_NAV
        }

        // attachToRoot is false because the fragment system attaches the returned view itself.
        binding = createBindingInflater().invoke(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onDestroyView() {
        // Clearing the binding drops this fragment's reference to the destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }
}
