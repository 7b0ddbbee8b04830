/*
 * Commits pending edits on an NLEEditor and, unless finish is false, also calls done and trim with
 * the zero bounds.
 */
package com.ixdenex.android.editor.ve.extension

import com.bytedance.ies.nle.editor_jni.NLEEditor

private const val trimStartUs: Long = 0L
private const val trimEndUs: Long = 0L

fun NLEEditor.commitEdit(finish: Boolean = true) {
    commit()
    if (finish) {
        done()
        trim(trimStartUs, trimEndUs)
    }
}
