/*
 * Drives a WeakRefViewPresenter through fragment callbacks. The presenter is created and started
 * once in onCreate, attached to the view from initInternalView on each onStart and detached on
 * each onStop, paused on onPause, and stopped then destroyed in onDestroy. Subclasses supply
 * inflation, presenter and view through the abstract hooks. Back presses go through
 * registerBackPressCallback unless skipsBackPressHandling returns true.
 */
package com.ixdenex.android.app.ui.base.component.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.mvp.BaseView
import app.mvp.WeakRefViewPresenter

/**
 * Base [Fragment] that drives its presenter through the fragment lifecycle
 * and registers back-press handling.
 */
abstract class BaseNavViewFragment<
    Presenter : WeakRefViewPresenter<InternalBaseView>,
    InternalBaseView : BaseView
    > : Fragment(), BackPressPolicy {

    protected lateinit var presenter: Presenter
        private set
    private lateinit var internalBaseView: InternalBaseView

    protected abstract fun inflateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View

    protected abstract fun onViewInflated()

    protected abstract fun createPresenter(): Presenter

    protected abstract fun initInternalView(): InternalBaseView

    protected abstract fun skipsBackPressHandling(): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance, so the presenter survives view recreation while
        // internalBaseView is rebuilt for each view.
        presenter = createPresenter()
        presenter.onStart()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflateView(inflater, container, savedInstanceState)
        onViewInflated()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered per view with viewLifecycleOwner, so each new view gets its own callback and
        // the old one goes away with the old view; shouldConsumeBackPress is re-read on every
        // press.
        if (!skipsBackPressHandling()) {
            requireActivity().registerBackPressCallback(
                hostActivity = activity,
                viewLifecycleOwner = viewLifecycleOwner,
                navController = findNavController(),
                consumeBackPress = { shouldConsumeBackPress() }
            )
        }
        internalBaseView = initInternalView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onStop()
        presenter.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onStart() {
        super.onStart()
        // onCreateView always returns a view, so onViewCreated has set internalBaseView before
        // onStart.
        presenter.attachView(internalBaseView)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }
}
