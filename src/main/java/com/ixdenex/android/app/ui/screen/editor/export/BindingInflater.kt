/*
 * Wraps FragmentNewExportIxdenexBinding.inflate as a singleton function object, for callers that
 * need a (LayoutInflater, ViewGroup?, Boolean) binding factory.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixdenex.android.databinding.FragmentNewExportIxdenexBinding

internal object BindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentNewExportIxdenexBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentNewExportIxdenexBinding
        = FragmentNewExportIxdenexBinding.inflate(inflater, parent, attachToParent)
}
