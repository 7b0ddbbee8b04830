/*
 * Same behavior as ClassicEditorViewModelStoreProvider: invoking it returns the held activity's
 * ViewModelStore.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ClassicEditorViewModelStoreProvider2(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
