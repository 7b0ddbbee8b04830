/*
 * Hosts the clip-editing options as Compose content inside the inflated EditorOptionBinding
 * layout. Its view model is scoped to the activity, so the edit-clip, preview and timeline
 * managers and the scope handed to EditClipOption are shared with other fragments of that
 * activity.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import com.google.android.material.composethemeadapter.MdcTheme
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.screen.editor.EditorViewModel

import com.ixdenex.android.databinding.EditorOptionBinding
class EditClipOptionFragment : BaseMVVMFragment<EditorOptionBinding>() {

    /**
     * Resolved lazily on first access, which must happen while the fragment is attached.
     */
    private val viewModel by activityViewModels<EditorViewModel>()

    /**
     * Returns the same singleton inflater on every get.
     */
    override val bindingInflater: Function3<LayoutInflater, ViewGroup?, Boolean, EditorOptionBinding>
        get() = EditClipOptionInflater

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set once the view exists, after the base class has run its own onViewCreated.
        binding.composeView.setContent {
            MdcTheme(setDefaultFontFamily = true) {
                EditClipOption(
                    editClipUiStateManager = viewModel.editClipManager,
                    previewUiStateManager = viewModel.previewManager,
                    timelineStateManager = viewModel.timelineManager,
                    scope = viewModel.scope
                )
            }
        }
    }
}
