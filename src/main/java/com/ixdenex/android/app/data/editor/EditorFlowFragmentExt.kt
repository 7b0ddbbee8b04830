package com.ixdenex.android.app.data.editor

import androidx.fragment.app.Fragment

/**
 * The editor-flow gate called from a fragment: the same checks as the activity form, run on the
 * fragment's host activity.
 */
fun Fragment.doIfCanStartEditorFlow(ready: () -> Unit) {
    requireActivity().doIfCanStartEditorFlow(ready)
}
