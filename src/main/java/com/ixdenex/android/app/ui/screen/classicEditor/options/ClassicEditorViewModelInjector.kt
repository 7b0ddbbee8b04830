/*
 * Gives access to the ClassicEditorViewModel scoped to the FragmentActivity behind a Context.
 */
package com.ixdenex.android.app.ui.screen.classicEditor.options

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.ixdenex.android.app.ui.screen.camera.ClassicEditorViewModel

class ClassicEditorViewModelInjector(val context: Context) {
    val activity get() = activityLazy.value

    /**
     * The cast itself is lazy, but viewModel's initializer reads activity during construction, so
     * a non-activity Context fails at once with this message.
     */
    private val activityLazy = lazy {
        try {
            context as FragmentActivity
        } catch (e: ClassCastException) {
            throw ClassCastException("Please ensure that the provided Context is a valid FragmentActivity")
        }
    }

    var viewModel = ViewModelProvider(activity).get(ClassicEditorViewModel::class.java)
}
