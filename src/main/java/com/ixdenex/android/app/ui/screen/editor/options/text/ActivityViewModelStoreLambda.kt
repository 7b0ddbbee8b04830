/*
 * Returns the host activity's ViewModelStore, so view models looked up through it are shared with
 * that activity and its fragments.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

internal class ActivityViewModelStoreLambda(
        private val fragment: Fragment) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = this.fragment.requireActivity().viewModelStore
}
