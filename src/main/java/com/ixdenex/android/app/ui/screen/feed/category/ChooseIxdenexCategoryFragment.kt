/*
 * Shows a full-screen dialog that loads categories through a view model, lists them in a wrapping,
 * centred flexbox list, lets the user toggle them and hands back the selection. The view model's
 * categories state drives the progress bar, the error view and the Done button. Its one-time
 * events open a text input for a custom category name, either through navigation or, when
 * navigation throws, as a child bottom sheet. The entered name goes back to the view model. Done
 * delivers the selected list both as a navigation result and through resultCallback, then closes
 * the dialog. isOtherSheetShowing is shared by these paths so the input is not opened twice.
 */
package com.ixdenex.android.app.ui.screen.feed.category

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import api.endpoints.VideoUploadApi
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.R
import com.ixdenex.android.app.data.usecase.social.ixdenex.APIGetCategories
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent
import com.ixdenex.android.app.ui.common.util.disableView
import com.ixdenex.android.app.ui.common.util.enableView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.common.widgets.setWindowInsetsListener
import com.ixdenex.android.app.ui.screen.navigation.getNavigationResult
import com.ixdenex.android.app.ui.screen.navigation.observeNavigationResultOnce
import com.ixdenex.android.app.ui.screen.navigation.setFragmentNavigationResult
import com.ixdenex.android.app.util.UiResult
import com.ixdenex.android.app.util.setupFullScreenDialog
import com.ixdenex.android.databinding.FragmentChooseIxdenexCategoryBinding
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory
import com.ixdenex.android.domain.entity.social.ixdenex.isOthers
import app.errors.ErrorMessageMapper
import app.event2.OneTimeEventObserver
import app.service2.ServiceLocator
import viewbinding.viewBinding

class ChooseIxdenexCategoryFragment : DialogFragment(R.layout.fragment_choose_ixdenex_category) {
    companion object {
        /**
         * The callback is stored in a field on the new instance, not in the arguments bundle; only
         * the category bundle travels as an argument.
         */
        fun show(
            fragmentManager: FragmentManager,
            categoryBundle: CategoryBundle,
            resultCallback: (List<IxdenexCategory>) -> Unit
        ) {
            val fragment = ChooseIxdenexCategoryFragment()
            val args = bundleOf("category_bundle" to categoryBundle)
            fragment.arguments = args
            fragment.resultCallback = resultCallback
            fragment.show(fragmentManager, "choose_ixdenex_category")
        }
    }

    private val binding: FragmentChooseIxdenexCategoryBinding by viewBinding { FragmentChooseIxdenexCategoryBinding.bind(it) }

    /**
     * The factory runs on first access, so first use needs an attached context; it wires the
     * upload API into APIGetCategories.
     */
    private val viewModel: ChooseIxdenexCategoryViewModel by viewModels {
        val api = ServiceLocator.fromContext(requireContext(), VideoUploadApi::class.java)
        val getCategories = APIGetCategories(api)
        ChooseIxdenexCategoryViewModel.Factory(getCategories)
    }

    private val defaultErrorMessageProvider: ErrorMessageMapper by lazy {
        ErrorMessageMapper(requireContext())
    }

    private lateinit var videoCategoryAdapter: CategoryAdapter
    /**
     * Holds a copy of the last event item with selected inverted; the sheet's dismiss callback
     * sends it back to onCategoryClicked.
     */
    private var categoryState: CategoryUI = CategoryUI(data = IxdenexCategory())
    private var isOtherSheetShowing: Boolean = false
    /**
     * Null when the argument is absent or not a CategoryBundle; passed unchanged to
     * restoreSelection.
     */
    private val categoryBundle: CategoryBundle? by lazy {
        requireArguments().get("category_bundle") as? CategoryBundle
    }
    /**
     * Defaults to a no-op so Done still works when the dialog was opened by navigation instead of
     * show.
     */
    private var resultCallback: Function1<List<IxdenexCategory>, Unit> = {}

    private fun displayOtherCategorySheet(categoryUI: CategoryUI) {
        // Ignores further events while an input is already open.
        if (isOtherSheetShowing) return
        // Prefills the input with the view model's others category name only when the item was
        // modified by the user; otherwise an empty string is passed.
        val otherCategory = categoryUI.takeIf { it.modifiedByUser }
            ?.let { viewModel.getOthersCategory()?.data?.name } ?: ""

        // Set before navigating; it is cleared by onOtherCategoryResult, the dismiss_event
        // observer or either sheet callback.
        isOtherSheetShowing = true

        // Any exception, for example when no NavController is found for this fragment, means the
        // fallback sheet below is used.
        val navigationSuccess = try {
            findNavController().navigate(R.id.action_other_category_input, bundleOf("category_name" to otherCategory))
            true
        } catch (e: Exception) {
            false
        }
        if (navigationSuccess) return
        // Navigation is unavailable here, so the sheet is shown directly.
        OtherCategoryInputBottomSheet.show(
            childFragmentManager,
            otherCategory,
            {
                isOtherSheetShowing = false
                viewModel.applyOtherCategoryName(it)
            },
            {
                // On dismissal the others item is rebound and the stored categoryState copy is
                // passed to onCategoryClicked.
                isOtherSheetShowing = false
                scrollToOther()
                viewModel.onCategoryClicked(categoryState)
            }
        )
    }

    /**
     * Prefers popping the navigation back stack and falls back to dismissing the dialog when
     * navigation throws.
     */
    private fun closeSelf() {
        try {
            findNavController().navigateUp()
        } catch (e: Exception) {
            this.dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Applied on every start, after the dialog has been created.
        setupFullScreenDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { onBackClicked(it) }
        // The top margin becomes the layout margin plus the status bar inset, for example 8 + 24 =
        // 32 pixels.
        binding.appbar.setWindowInsetsListener { v, insets, _, margin, _ ->
            val mParams = v.layoutParams as ViewGroup.MarginLayoutParams
            mParams.topMargin = margin.top + insets.systemWindowInsetTop
            v.layoutParams = mParams
        }
        // Stays disabled until the first Success state arrives.
        binding.tvActionDone.disableView()
        binding.tvActionDone.setOnClickListener { onDoneClicked(it) }
        binding.errorView.hideAll()
        binding.tvDesc.setWindowInsetsListener { v, insets, _, margin, _ ->
            val mParams = v.layoutParams as ViewGroup.MarginLayoutParams
            // The bottom margin likewise adds the bottom system inset, keeping the description
            // above the navigation bar.
            mParams.bottomMargin = margin.bottom + insets.systemWindowInsetBottom
            v.layoutParams = mParams
        }
        // Order matters: prepareCategoryList creates the lateinit adapter before observeUiState
        // can deliver a Success that uses it. The selection is restored only after both are set
        // up.
        prepareCategoryList()
        observeUiState()

        viewModel.restoreSelection(categoryBundle)
    }

    private fun observeUiState() {
        viewModel.categories.observe(viewLifecycleOwner) {
            onUiStateChanged(it)
        }
    }

    /**
     * Loading hides the error view, Success enables Done and submits the list, and Error shows the
     * mapped message.
     */
    private fun onUiStateChanged(state: UiResult<List<CategoryUI>>) {
        when (state) {
            is UiResult.Loading -> {
                binding.errorView.makeGone()
                binding.progressLoading.makeVisible()
            }
            is UiResult.Success -> {
                binding.tvActionDone.enableView()
                binding.progressLoading.makeGone()
                videoCategoryAdapter.submitList(state.data)
            }
            is UiResult.Error -> {
                binding.errorView.makeVisible()
                binding.progressLoading.makeGone()
                binding.errorView.messageLabel.text =
                    defaultErrorMessageProvider.messageForThrowable(state.exception)
            }
        }
    }


    private fun prepareCategoryList() {
        // findNavController throws when there is no navigation host. The failure is recorded, and
        // the event observer and list setup below still run.
        try {
            findNavController().getNavigationResult<String>("other_category_name")
                ?.observe(viewLifecycleOwner) { result ->
                    onOtherCategoryResult(result)
                }
            findNavController().observeNavigationResultOnce<Boolean>(
                "dismiss_event",
                viewLifecycleOwner
            ) {
                // Only a true dismiss event clears the flag and rebinds the others item.
                if (it) {
                    isOtherSheetShowing = false
                    scrollToOther()
                }
            }
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        viewModel.events.observe(
            viewLifecycleOwner,
            OneTimeEventObserver<CategoryUI> {
                // Stores a copy with selected inverted before opening the input.
                categoryState = it.copy(selected = !it.selected)
                displayOtherCategorySheet(it)
            }
        )
        videoCategoryAdapter = CategoryAdapter { viewModel.onCategoryClicked(it) }
        binding.categoriesList.layoutManager = FlexboxLayoutManager(
            requireContext(),
        ).apply {
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.CENTER
        }
        // Disabling the item animator avoids change animations each time an item is rebound.
        binding.categoriesList.itemAnimator = null
        binding.categoriesList.adapter = videoCategoryAdapter
    }

    /**
     * Rebinds only the first item whose data is the others category; nothing happens when it is
     * not in the current list.
     */
    private fun scrollToOther() {
        val otherIndex = videoCategoryAdapter.currentList
            .indexOfFirst { it.data.isOthers() }
        if (otherIndex != -1) {
            videoCategoryAdapter.notifyItemChanged(otherIndex)
        }
    }

    private fun onOtherCategoryResult(result: String) {
        isOtherSheetShowing = false
        viewModel.applyOtherCategoryName(result)
    }

    private fun onDoneClicked(view: View) {
        val categories = viewModel.getSelectedCategories()
        // A failure to publish the navigation result is recorded and does not stop the callback or
        // the close below.
        try {
            setFragmentNavigationResult(
                "result_selected_categories",
                categories
            )
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        resultCallback(categories)
        closeSelf()
    }

    private fun onBackClicked(view: View) {
        closeSelf()
    }
}
