/*
 * Wraps the generated binding's inflate call in a lambda that takes an inflater, an optional
 * container and an attach flag, and returns the new binding.
 */
package com.ixdenex.android.app.ui.screen.editor

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixdenex.android.databinding.FragmentNewExportIxdenexBinding
internal val ExportBindingInflater = { inflater: LayoutInflater,
                                       container: ViewGroup?,
                                       attachToParent: Boolean ->
    FragmentNewExportIxdenexBinding.inflate(inflater, container, attachToParent)
}
