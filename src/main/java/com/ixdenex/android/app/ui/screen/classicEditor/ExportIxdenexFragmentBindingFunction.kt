/*
 * Supplies FragmentExportIxdenexBinding.bind as a function object that turns the fragment's root
 * view into its view binding.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import android.view.View
import com.ixdenex.android.databinding.FragmentExportIxdenexBinding
internal object ExportIxdenexFragmentBindingFunction : (View) -> FragmentExportIxdenexBinding {
    override fun invoke(view: View): FragmentExportIxdenexBinding = FragmentExportIxdenexBinding.bind(view)
}
