package com.ixdenex.android.app.ui.base.component.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.ixdenex.android.R
import com.ixdenex.android.app.annotation.ScreenLayout
import com.ixdenex.android.app.view.LifecycleComponent
import butterknife.ButterKnife
import butterknife.Unbinder

abstract class BaseFragment: Fragment() {
    private var progressDialog: AlertDialog? = null
    private val resultListeners = mutableListOf<LifecycleComponent>()
    private var unbinder: Unbinder? = null
    private var shown = true

    /** An older screen (app.view) names its layout with @ScreenLayout; its views are bound with ButterKnife. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val screen = javaClass.getAnnotation(ScreenLayout::class.java)
        if (screen != null) return inflater.inflate(screen.layout, container, false)
        val frame = FrameLayout(inflater.context)
        inflateView(frame, inflater)
        legacyContent = frame.childCount > 0
        return if (legacyContent) frame else super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (javaClass.isAnnotationPresent(ScreenLayout::class.java)) {
            unbinder = ButterKnife.bind(this, view)
            applyMarginsAndPadding()
            initViews()
            initPresenter()
        } else if (legacyContent) {
            initPresenters()
            initViews(view)
            initData()
        }
    }

    /** An older screen's setup of its presenter, once its views are bound. */
    open fun initPresenter() {}

    /** An older screen's setup of its bound views, before its presenter. */
    open fun initViews() {}

    /** An older screen's spacing of its bound views. */
    open fun applyMarginsAndPadding() {}

    /** The part hears this screen's results and its end. */
    fun addActivityResultListener(listener: LifecycleComponent) {
        resultListeners.add(listener)
    }

    /** Whether the page is the one shown in its pager and the screen is up. */
    fun isFragmentVisible(): Boolean = shown && isResumed

    /** The pager shows this page. */
    open fun onFragmentShown() {
        shown = true
    }

    /** The pager shows another page. */
    open fun onFragmentHidden() {
        shown = false
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        resultListeners.toList().forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        resultListeners.toList().forEach { it.onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults) }
    }

    override fun onDestroyView() {
        progressDialog?.dismiss()
        progressDialog = null
        unbinder?.unbind()
        unbinder = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        resultListeners.forEach { it.onDestroy() }
        resultListeners.clear()
        super.onDestroy()
    }

    open fun dismissProgressDialog() {
        lifecycleScope.launch {
            try {
                // Dismisses only a showing dialog; any exception is swallowed so a late dismiss is
                // ignored.
                progressDialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
            } catch (ignored: Throwable) {
            }
        }
    }

    open fun showProgressDialog(cancelable: Boolean = false) {
        lifecycleScope.launch {
            // The previous dialog is dismissed first so two never stack.
            progressDialog?.dismiss()
            progressDialog = AlertDialog
                .Builder(context!!, R.style.NewIxdenexTheme_AlertDialog_ProgressDialog)
                .setView(R.layout.div_progress_dialog)
                .create()
                .apply {
                    // Back press and outside taps both follow the one flag.
                    setCancelable(cancelable)
                    setCanceledOnTouchOutside(cancelable)
                }
            progressDialog?.show()
        }
    }

    /** Whether the fragment handled a back press itself; its screen asks it before going back. */
    open fun onBackPressed(): Boolean = false

    // The older list screens (view.ui) put their layout into a frame in inflateView; then their
    // presenters are made, their views set up and their first data loaded.
    private var legacyContent = false

    protected open fun inflateView(parentView: ViewGroup, inflater: LayoutInflater) {}

    protected open fun initPresenters() {}

    protected open fun initViews(view: View) {}

    protected open fun initData() {}

    /** An older list screen's views are set up. */
    protected open fun onViewsReady() {}

    /** Whether its host shows the status bar while this fragment is on top (else full screen). */
    open fun isStatusBarVisible(): Boolean = true
}
