/*
 * Inflates the editor activity's view binding from the activity's layout inflater, building a new
 * binding on every call.
 */
package com.ixdenex.android.app.ui.screen.editor

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.ui.binding.ActivityEditorBinding

class EditorBindingFactory(private val activity: AppCompatActivity) : () -> ViewBinding {
    override fun invoke(): ViewBinding {
        return ActivityEditorBinding.inflate(activity.layoutInflater)
    }
}
