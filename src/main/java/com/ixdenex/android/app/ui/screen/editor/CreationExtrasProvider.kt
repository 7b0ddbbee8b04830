/*
 * Supplies view model creation extras, using the given producer when one is set and otherwise
 * falling back to the activity's default extras.
 */
package com.ixdenex.android.app.ui.screen.editor

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
