package com.ixdenex.android.app.ui.screen.feed.posting

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * A fragment whose view is inflated from [contentLayoutId]; the subclass binds that view itself
 * (viewBinding delegate over the layout's binding class).
 */
abstract class BaseViewBindingFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId)
