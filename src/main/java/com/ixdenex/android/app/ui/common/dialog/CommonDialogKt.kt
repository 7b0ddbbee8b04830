/*
 * Runs the caller's block on a fresh CommonDialog.Builder, builds the dialog, and passes this
 * FragmentManager to its showIfNeeded.
 */
package com.ixdenex.android.app.ui.common.dialog

import androidx.fragment.app.FragmentManager

fun FragmentManager.showCommonDialog(builderFunction: CommonDialog.Builder.() -> Any): CommonDialog =
    CommonDialog.Builder().run {
        builderFunction()
        return@run build().apply { showIfNeeded(this@showCommonDialog) }
    }
