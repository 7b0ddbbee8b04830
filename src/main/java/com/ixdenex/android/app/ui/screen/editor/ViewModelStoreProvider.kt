/*
 * Returns the activity's view model store on each call rather than capturing it at construction.
 */
package com.ixdenex.android.app.ui.screen.editor

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
