package com.ixdenex.android.app.ui.common.screen

import androidx.viewbinding.ViewBinding
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment

/**
 * Base of the feedback screens: a BaseMVVMFragment whose loading dialog is closed with hideLoading.
 */
abstract class CommonFeedbackBaseFragment<VB : ViewBinding> : BaseMVVMFragment<VB>() {
    protected fun hideLoading() {
        dismissProgressDialog()
    }
}
