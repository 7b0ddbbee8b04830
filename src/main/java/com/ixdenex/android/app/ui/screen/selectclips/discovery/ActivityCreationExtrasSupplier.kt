/*
 * Resolves CreationExtras for a ViewModel shared with the fragment's host activity; an explicit
 * producer takes precedence.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

class ActivityCreationExtrasSupplier(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // The fallback reads the activity's defaults on each call, so invoke this only while the
        // fragment is attached to an activity.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
