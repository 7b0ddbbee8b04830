/*
 * Hosts the editor's music option panel in the same way as the filter panel. The shared option
 * layout is inflated, and its Compose view shows MusicOption under MdcTheme. MusicOption receives
 * a navigation controller created inside the composition, plus the music, volume, preview, music
 * trim and progress managers and the scope, all taken from the activity-scoped EditorViewModel.
 */
package com.ixdenex.android.app.ui.screen.editor.options.music

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.compose.rememberNavController
import com.google.android.material.composethemeadapter.MdcTheme
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.screen.editor.EditorViewModel
import com.ixdenex.android.databinding.EditorOptionBinding

class MusicOptionFragment : BaseMVVMFragment<EditorOptionBinding>() {
    override val bindingInflater: (
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean,
    ) -> EditorOptionBinding
        get() = EditorOptionBinding::inflate

    private val viewModel: EditorViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.composeView.setContent {
            MdcTheme(setDefaultFontFamily = true) {
                MusicOption(
                    navController = rememberNavController(),
                    musicManager = viewModel.musicManager,
                    volumeManager = viewModel.volumeManager,
                    previewUiStateManager = viewModel.previewManager,
                    musicTrimManager = viewModel.musicTrimManager,
                    progressManager = viewModel.progressManager,
                    scope = viewModel.scope,
                )
            }
        }
    }
}
