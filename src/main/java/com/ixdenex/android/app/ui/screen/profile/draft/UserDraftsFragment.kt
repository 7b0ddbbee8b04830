/*
 * Shows the current user's drafts in a three-column grid fed by UserDraftsViewModel and sends the
 * user's taps back to that view model. onViewCreated sets up the views, then the refresh listener,
 * then the observers. The state LiveData replaces the grid contents. One-time UI events drive the
 * loading dialog, alert messages, opening a draft in the editor, or starting clip selection for a
 * new project. Deleting a draft goes through a confirmation dialog before it reaches the view
 * model.
 */
package com.ixdenex.android.app.ui.screen.profile.draft

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.ixdenex.android.R
import com.ixdenex.android.app.data.editor.doIfCanStartEditorFlow
import com.ixdenex.android.app.data.editor.startEditorActivity
import app.data.store.LocalDataSource
import app.editor.data.DraftRepository
import app.analytics.events.ProjectEvent
import app.event2.OneTimeEventObserver
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.util.DebouncedClickListener
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView
import com.ixdenex.android.app.ui.common.widgets.gone
import com.ixdenex.android.app.ui.common.widgets.visible
import com.ixdenex.android.app.ui.common.widgets.toggleShimmer
import com.ixdenex.android.app.ui.screen.discovery.SpacingItemDecoration
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import com.ixdenex.android.app.ui.screen.profile.UserProfileFragment
import com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivity
import app.user.currentUserId
import analytics.Analytics
import com.ixdenex.android.databinding.DivUserContentBinding
import com.ixdenex.android.domain.entity.editor.Draft
import javax.inject.Inject
import kotlinx.coroutines.delay
import app.draft.UserDraftUiModel
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseMVVMFragment::class)
class UserDraftsFragment : Hilt_UserDraftsFragment<DivUserContentBinding>() {
    override val bindingInflater: (layoutInflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) -> DivUserContentBinding =
        DivUserContentBinding::inflate

    @Inject
    lateinit var navigator: DraftRepository

    @Inject
    lateinit var draftsRepository: LocalDataSource

    private val viewModelDelegate: UserDraftsViewModel by viewModels()
    private fun getViewModel(): UserDraftsViewModel = viewModelDelegate

    /**
     * Built lazily once per fragment instance, so the same adapter is reused when the view is
     * recreated. Item taps and retries both ask the view model to load the draft for editing,
     * dismiss clears it, and delete asks for confirmation first.
     */
    private val draftAdapterDelegate: UserDraftsGridAdapter by lazy {
        UserDraftsGridAdapter(
            onItemClicked = { id -> getViewModel().editDraft(id) },
            onRetryClicked = { id -> getViewModel().editDraft(id) },
            onDismissClicked = { id -> getViewModel().clearDrafts(id) },
            onDeleteClicked = { id -> showDeleteConfirmation(id) }
        )
    }
    private fun getDraftAdapter(): UserDraftsGridAdapter = draftAdapterDelegate

    /**
     * Records an edit analytics event before launching the editor, passing the draft flagged as
     * not new together with a fixed home-tab source value.
     */
    private fun openDraftInEditor(draft: Draft) {
        Analytics.getEventTrackers().track(
            ProjectEvent.DraftEvent.Edit(currentUserId(), draft)
        )
        requireContext().startEditorActivity(
            bundleOf(
                "draft" to draft,
                "is_new_draft" to false,
                "home_tab_source" to 4
            )
        )
    }

    private fun setupView() {
        // The shimmer stays on until the first state arrives; updateDraftList turns it off.
        setShimmerVisible(true)
        arguments?.also {
            // The app bar is shown only when the arguments contain "toolbar" set to true; with no
            // arguments or no such key it keeps its layout default.
            if (it.containsKey("toolbar") && it.getBoolean(
                    "toolbar"
                )
            ) {
                binding.appBar.visibility = View.VISIBLE
                // Back navigation is handed to the hosting MainLandingActivity.
                binding.toolbar.setNavigationOnClickListener(DebouncedClickListener {
                    (requireActivity() as MainLandingActivity).onBackPressed()
                })
            }
        }

        val gridView = binding.gridContent
        gridView.adapter = getDraftAdapter()
        gridView.layoutManager = GridLayoutManager(gridView.context, 3)

        // Spacing is 1.5% of the full screen width from system metrics, not the grid's own width;
        // for example, 1080 px gives 16.2, truncated to 16.
        val itemSpacing = (Resources.getSystem().displayMetrics.widthPixels * 0.015)
        // Adds the decoration only once, so running setup again on the same grid does not stack
        // extra spacing.
        if (gridView.itemDecorationCount == 0) {
            gridView.addItemDecoration(SpacingItemDecoration(itemSpacing.toInt()))
        }

        // The result comes back later as a CreateProject UI event, not as a return value.
        binding.createButton.setOnClickListener {
            getViewModel().createDraft()
        }
    }

    /**
     * Leaves the error panel as it is; only the non-empty branch of updateDraftList hides it.
     */
    private fun showEmptyView() {
        binding.actionRefresh.gone()
        binding.emptyView.visible()
    }

    private fun setShimmerVisible(isVisible: Boolean) {
        binding.shimmerLayout.toggleShimmer(isVisible)
    }

    private fun setupActionListener() {
        binding.gridContent.setActionListener(object : LMSimpleRecyclerView.ActionListener {
            // Reloading is delegated to the parent only when it is a UserProfileFragment. The
            // spinner is stopped after 300 ms whether or not that reload has finished, and the
            // coroutine waits while the view is not resumed.
            override fun onRefresh() {
                (parentFragment as? UserProfileFragment)?.refreshIfLoggedIn()
                // Simulate a brief refreshing state
                viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                    delay(300)
                    binding.refreshLayout.isRefreshing = false
                }
            }

            // Left empty, because the view model delivers the whole list in one state.
            override fun onLoadMore() {
            }

        })
    }

    private fun observeViewModel() {
        getViewModel().apply {
            state.observe(viewLifecycleOwner, Observer {
                updateDraftList(it)
            })

            uiEvents.observe(
                viewLifecycleOwner,
                OneTimeEventObserver {
                    // Every event other than EditDraftLoading closes the progress dialog, so
                    // success, failure, empty and create events all dismiss it before the second
                    // when handles them.
                    when (it) {
                        is UserDraftsState.EditDraftLoading -> {
                            displayLoadingDialog()
                        }
                        else -> {
                            dismissProgressDialog()
                        }
                    }
                    when (it) {
                        is UserDraftsState.EditDraftSuccess -> {
                            // The editor opens only if doIfCanStartEditorFlow runs this block.
                            doIfCanStartEditorFlow {
                                openDraftInEditor(it.draft)
                            }
                        }
                        is UserDraftsState.EditDraftFail -> {
                            displayAlertMessage(
                                message = getErrorMessage(it.errorCode)
                            )
                        }
                        is UserDraftsState.EditDraftEmpty -> {
                            displayAlertMessage(
                                message = getString(R.string.message_error_no_clips)
                            )
                        }
                        is UserDraftsState.CreateProject -> {
                            // The bundle prepared by the view model is forwarded unchanged as the
                            // extras for clip selection.
                            startActivity(
                                Intent(
                                    requireContext(), SelectVideoActivity::class.java
                                ).also { intent ->
                                    intent.putExtras(it.bundle)
                                })
                        }
                        else -> {
                        }
                    }
                }
            )
        }
    }

    private fun updateDraftList(list: List<UserDraftUiModel>) {
        // The shimmer is hidden for both empty and non-empty lists.
        setShimmerVisible(false)
        getDraftAdapter().submitList(list)
        if (list.isEmpty()) {
            showEmptyView()
        } else {
            binding.panelError.gone()
            binding.emptyView.gone()
        }
    }

    private fun showDeleteConfirmation(id: String) {
        CommonDialog.create(
            getString(R.string.title_delete_draft),
            null,
            getString(R.string.label_delete),
            getString(R.string.label_cancel)
        ).also {
            // Only the primary action deletes; cancelling leaves the draft untouched.
            it.setOnPrimaryAction {
                getViewModel().deleteDraft(id)
            }
        }.showIfNeeded(childFragmentManager)
    }

    override fun onDestroyView() {
        // The adapter outlives the view because of the lazy delegate, so detaching it here keeps
        // the destroyed view hierarchy from staying referenced.
        binding.gridContent.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views are set up first so the adapter is attached before the observers deliver any
        // state.
        setupView()
        setupActionListener()
        observeViewModel()
    }
}
