package com.ixdenex.android.app.ui.base.component.fragment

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

abstract class BaseFragment: Fragment() {
    private var progressDialog: AlertDialog? = null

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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val frame = FrameLayout(inflater.context)
        inflateView(frame, inflater)
        legacyContent = frame.childCount > 0
        return if (legacyContent) frame else super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (legacyContent) {
            initPresenters()
            initViews(view)
            initData()
        }
    }

    protected open fun inflateView(parentView: ViewGroup, inflater: LayoutInflater) {}

    protected open fun initPresenters() {}

    protected open fun initViews(view: View) {}

    protected open fun initData() {}

    /** An older list screen's views are set up. */
    protected open fun onViewsReady() {}

    /** Whether its host shows the status bar while this fragment is on top (else full screen). */
    open fun isStatusBarVisible(): Boolean = true
}
