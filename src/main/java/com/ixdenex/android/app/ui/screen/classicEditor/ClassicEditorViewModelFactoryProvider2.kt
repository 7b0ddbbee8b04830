/*
 * Same behavior as ClassicEditorViewModelFactoryProvider: invoking it returns the held activity's
 * default ViewModelProvider factory.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ClassicEditorViewModelFactoryProvider2(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
