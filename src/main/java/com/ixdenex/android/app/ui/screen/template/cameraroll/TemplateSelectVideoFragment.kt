/*
 * Hosts the screen where the user picks video clips for a template: a nested navigation graph that
 * starts at the album screen, above a horizontal strip of chosen clips. An activity-scoped
 * TemplateAlbumViewModel holds the shared selection state. It is built through the injected
 * factory with the permission handler and the album media loader. onCreate seeds that model from
 * the fragment arguments. The view then renders its mediaItems flow and reacts to each uiEvent by
 * finishing, returning a result, opening the editor, or showing toasts and dialogs. setupViews
 * must run before initObservers because the collector uses the adapter it creates.
 */
package com.ixdenex.android.app.ui.screen.template.cameraroll

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.data.editor.openTemplateEditor
import com.ixdenex.android.app.data.util.showCustomToast
import com.ixdenex.android.app.model.helper.FragmentPermissionHandlerV2
import com.ixdenex.android.app.ui.screen.navigation.navigateUpOrFinish
import com.ixdenex.android.app.util.IxdenexDialogUtils
import com.ixdenex.android.domain.entity.editor.MediaSelection
import com.ixdenex.android.domain.entity.social.template.TemplateData
import com.ixdenex.android.domain.usecase.media.MediaLoader as GetMedia
import app.event2.OneTimeEventObserver
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.binding.TemplateSelectVideoBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class TemplateSelectVideoFragment :
    Hilt_TemplateSelectVideoFragment<TemplateSelectVideoBinding>() {

    /**
     * The album-qualified media loader, used only as a constructor input for the view model
     * factory below.
     */
    @Inject
    @field:Named("album")
    lateinit var getMedia: GetMedia

    @Inject
    lateinit var albumViewModelFactory: TemplateAlbumViewModelFactory

    private lateinit var selectedMediaListAdapter: SelectedMediaAdapter

    /**
     * Lazy, so the handler is created the first time the view model factory needs it rather than
     * at construction.
     */
    private val permissionHandler by lazy {
        FragmentPermissionHandlerV2(
            this,
            listOf(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        )
    }

    // Shared with the activity; created through the assisted factory
    private val albumViewModel: TemplateAlbumViewModel by activityViewModels {
        // The fragment arguments become the SavedStateHandle defaults, but key, modelClass and
        // handle are ignored. Whatever type is requested, the factory returns the assisted-built
        // model cast to T. Because the scope is the activity, this runs only when the activity's
        // store holds no instance yet.
        object : AbstractSavedStateViewModelFactory(this@TemplateSelectVideoFragment, arguments) {
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                @Suppress("UNCHECKED_CAST")
                return albumViewModelFactory.create(permissionHandler, getMedia) as T
            }
        }
    }

    private lateinit var navController: NavController

    /**
     * Forwards strip interactions to the view model, which then emits an updated mediaItems list
     * that the collector resubmits.
     */
    private val selectedMediaActionListener by lazy {
        object : SelectedMediaAdapter.ActionListener {
            override fun onRemove(uiModel: MediaUiModel) {
                albumViewModel.cancelSelection(uiModel)
            }

            override fun onPlaceholderClick(materialId: String) {
                albumViewModel.updateFocusState(materialId)
            }
        }
    }

    /**
     * Falls back to MediaSelection(0, false) when there are no arguments or the key is absent.
     */
    private val mediaSelectionHistory: MediaSelection by lazy {
        arguments?.getParcelable(
            "selected_clips_current_count"
        ) ?: MediaSelection(0, false)
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> TemplateSelectVideoBinding
        get() = TemplateSelectVideoBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reassigned on every onCreate, including after recreation, because the activity-scoped
        // model outlives this fragment.
        albumViewModel.mediaSelectionHistory = mediaSelectionHistory

        val templateData = arguments?.getParcelable<TemplateData>("template_data")
        // isEditing is null when there are no arguments at all, and false when arguments exist but
        // lack the key.
        albumViewModel.initialize(
            templateData = templateData,
            isEditing = arguments?.getBoolean(
                "template_clip_editing"
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        initObservers()
    }

    private fun initObservers() {
        albumViewModel.also { vm ->
            val lifecycleOwner = viewLifecycleOwner
            // Collection starts on Dispatchers.Default, and each submitList hops to Main because
            // adapter and RecyclerView calls belong on the main thread. repeatOnLifecycle cancels
            // the collection below STARTED and collects again on return.
            lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    vm.mediaItems.collect { mediaItems ->
                        launch(Dispatchers.Main) {
                            // The callback fires only after the diff is applied, so the scroll
                            // targets committed positions. If the third item is focused, index is
                            // 2. If none is focused, index is -1 and nothing scrolls.
                            selectedMediaListAdapter.submitList(mediaItems) {
                                // Bring the currently focused item into view once the list is committed
                                val index = mediaItems.indexOfFirst { it.currentlyFocus }
                                if (index != -1) {
                                    binding.selectedMediaList.scrollToPosition(index)
                                }
                            }
                        }
                    }
                }
            }
            vm.uiEvents.observe(
                viewLifecycleOwner,
                OneTimeEventObserver { uiEvent ->
                    if (uiEvent is CameraRollEvent.RequestPermission) {
                        displayLoadingDialog()
                    } else {
                        dismissProgressDialog()
                    }
                    when (uiEvent) {
                        CameraRollEvent.Back -> {
                            requireActivity().finish()
                        }
                        CameraRollEvent.Retry -> showDiscardDialog()
                        CameraRollEvent.LoadNextPage -> {
                            displayCenterToast(getString(R.string.label_unsupported_resolution))
                        }
                        CameraRollEvent.Refresh -> {
                            displayCenterToast(getString(R.string.err_did_not_reach_the_duration), true)
                        }
                        is CameraRollEvent.NavigateToEditor -> {
                            // The activity finishes right after launching the editor, so Back from
                            // the editor does not return here.
                            requireContext().openTemplateEditor(uiEvent.templateData)
                            requireActivity().finish()
                        }
                        is CameraRollEvent.UpdateClipToEditor -> {
                            // The result is set with RESULT_OK and the media under
                            // "template_media" before finish(), so the caller receives it when
                            // this activity closes.
                            requireActivity().setResult(
                                Activity.RESULT_OK,
                                Intent().apply {
                                    putExtras(
                                        bundleOf(
                                            "template_media" to uiEvent.templateMedia
                                        )
                                    )
                                }
                            )
                            requireActivity().finish()
                        }
                        is CameraRollEvent.SelectMedia -> {
                            // SelectMedia arrives from the model as an event and is passed
                            // straight back to its selectMedia.
                            albumViewModel.selectMedia(uiEvent.media)
                        }
                        is CameraRollEvent.Close -> {
                            requireContext().showCustomToast(
                                getString(R.string.message_template_media_selection_limit),
                                requireActivity()
                            )
                        }
                        else -> {}
                    }
                }
            )
        }
    }

    private fun setupViews() {
        // The graph is inflated by hand so the start destination can be fixed to the album screen
        // and the fragment arguments can be handed to it.
        navController =
            binding.fragmentContainer.getFragment<NavHostFragment>().navController
        val navGraph =
            navController.navInflater.inflate(R.navigation.nav_select_template_video)
        navGraph.setStartDestination(R.id.templateAlbumFragment)
        navController.setGraph(navGraph, arguments)

        selectedMediaListAdapter = SelectedMediaAdapter(selectedMediaActionListener)
        binding.selectedMediaList.adapter = selectedMediaListAdapter
        // Horizontal and not reversed, so the clips read left to right in list order.
        binding.selectedMediaList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
    }

    private fun showDiscardDialog() {
        IxdenexDialogUtils.confirmWithButtons(
            requireActivity(),
            "",
            getString(R.string.message_discard_selection),
            getString(R.string.label_button_ok),
            getString(R.string.label_cancel),
            null,
            ::onDiscardDialogClick
        )
    }

    private fun onDiscardDialogClick(dialog: DialogInterface, which: Int) {
        // Only the positive button navigates up or finishes; any other button triggers nothing
        // here.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            navigateUpOrFinish()
        }
    }
}
