/*
 * Gives the host activity's ViewModelStore, so ViewModels resolved through it are shared with the
 * activity and outlive the fragment.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

class ActivityViewModelStoreProducer(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
