/*
 * Hosts the editor's filter option panel. The fragment inflates the shared option layout. It then
 * fills that layout's Compose view with drawFilterOption under MdcTheme, passing the filter and
 * preview managers and the scope held by EditorViewModel.
 */
package com.ixdenex.android.app.ui.screen.editor.options.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.composethemeadapter.MdcTheme
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.screen.editor.EditorViewModel
import com.ixdenex.android.databinding.EditorOptionBinding

class FilterOptionFragment : BaseMVVMFragment<EditorOptionBinding>() {
    override val bindingInflater: (
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean,
    ) -> EditorOptionBinding
        get() = EditorOptionBinding::inflate

    /**
     * Scoped to the hosting activity, so this panel works on the same EditorViewModel instance,
     * and so the same managers and scope, as the activity and any other fragment that obtains it
     * through activityViewModels.
     */
    private val viewModel: EditorViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.composeView.setContent {
            MdcTheme(setDefaultFontFamily = true) {
                drawFilterOption(
                    filterManager = viewModel.filterManager,
                    previewManager = viewModel.previewManager,
                    scope = viewModel.scope,
                )
            }
        }
    }
}
