/*
 * A function object that supplies CreationExtras for a fragment's ViewModel.
 */
package com.ixdenex.android.app.di.assisted

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : (() -> CreationExtras) {

    /**
     * The host activity's defaults are used only when no producer is given. requireActivity throws
     * if the fragment is not attached, so call this only after attachment.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
