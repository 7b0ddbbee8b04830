/*
 * Supplies the ClassicEditorViewModel scoped to the FragmentActivity behind the given Context, so
 * every holder built from that activity shares one instance.
 */
package com.ixdenex.android.app.ui.screen.classicEditor.options.editClip

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.ixdenex.android.app.ui.screen.camera.ClassicEditorViewModel

class ClassicEditorViewModelInjector(val context: Context) {
    val activity: FragmentActivity by lazy {
        try {
            (context as FragmentActivity)
        } catch (e: ClassCastException) {
            throw ClassCastException("Please ensure that the provided Context is a valid FragmentActivity")
        }
    }
    /**
     * Built at construction, which forces the lazy activity cast immediately, so a Context that is
     * not a FragmentActivity throws right away.
     */
    var viewModel: ClassicEditorViewModel = ViewModelProvider(activity).get(ClassicEditorViewModel::class.java)
}
