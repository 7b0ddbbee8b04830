/*
 * Supplies the CreationExtras used to build an activity-scoped ViewModel from a fragment,
 * preferring a caller-given producer.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

class ActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // If no producer is given, the host activity's default extras are used; requireActivity
        // throws if the fragment is not attached.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
