/*
 * Wraps view binding inflation in a no-argument function; each call inflates a binding with the
 * held activity's layout inflater.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import androidx.appcompat.app.AppCompatActivity

import databinding.ActivityClassicEditorBinding

class ClassicEditorBindingInflater(private val activity: AppCompatActivity) :
    () -> ActivityClassicEditorBinding {
    override fun invoke(): ActivityClassicEditorBinding {
        return ActivityClassicEditorBinding.inflate(activity.layoutInflater)
    }
}
