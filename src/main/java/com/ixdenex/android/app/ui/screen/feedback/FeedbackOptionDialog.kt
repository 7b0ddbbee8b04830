/*
 * Shows a full-screen list of feedback options for one feedback type and optional rating, then
 * collects and submits the chosen feedback. The view model loads the options and this class
 * renders its loading, success and error states in the list. Tapping an option opens a nested
 * CommonFeedbackDialog, and its submit goes back to the view model. The submit result closes both
 * dialogs and passes the returned string to onSubmit, while a one-time error event opens a failure
 * dialog. Create instances through newInstance, because the view model reads the feedback type
 * from the arguments when it is first accessed.
 */
package com.ixdenex.android.app.ui.screen.feedback

import analytics.Analytics
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import api.endpoints.AppUpdateApi
import com.ixdenex.android.R
import com.ixdenex.android.app.data.usecase.social.feedback.FeedbackOptionsLoader
import com.ixdenex.android.app.data.usecase.social.feedback.FeedbackSubmitter
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.dialog.CommonFeedbackDialog
import com.ixdenex.android.app.ui.common.dialog.ProgressDialogManager
import com.ixdenex.android.app.ui.common.widgets.ListSpacingItemDecoration
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.app.util.DimensionUtils
import com.ixdenex.android.app.util.UiResult
import com.ixdenex.android.common.error.IxdenexException
import com.ixdenex.android.component.metrics.events.types.FeedbackEvent
import com.ixdenex.android.databinding.DialogFeedbackOptionBinding
import com.ixdenex.android.domain.entity.social.ixdenex.FeedbackRating
import com.ixdenex.android.domain.entity.social.ixdenex.FeedbackType
import com.ixdenex.android.domain.entity.social.settings.FeedbackOption
import com.ixdenex.android.domain.entity.social.settings.SubmitFeedback
import app.errors.ErrorMessageMapper
import app.event2.OneTimeEventObserver
import kotlin.random.Random
import service.createService
import app.user.currentUserId
import viewbinding.viewBinding

class FeedbackOptionDialog : DialogFragment(R.layout.dialog_feedback_option) {
    companion object {
        private const val ITEM_SPACING = 8

        /**
         * Stores the type and rating under the same keys that the lazy feedbackType and
         * feedbackRating properties read back, and a missing rating is stored as null.
         */
        fun newInstance(feedbackType: FeedbackType, feedbackRating: FeedbackRating? = null): FeedbackOptionDialog {
            return FeedbackOptionDialog().apply {
                arguments = bundleOf(
                    "feedback_type" to feedbackType,
                    "feedback_rating" to feedbackRating
                )
            }
        }
    }

    private val binding by viewBinding(DialogFeedbackOptionBinding::bind)
    /**
     * Built on first access in onViewCreated, which forces feedbackType, so an instance created
     * without arguments throws at that point; the loader and the submitter each get their own
     * AppUpdateApi service.
     */
    private val viewModel by viewModels<FeedbackViewModel> {
        FeedbackViewModel.FeedbackViewModelFactory(
            requireActivity().application,
            FeedbackOptionsLoader(createService(AppUpdateApi::class.java)),
            FeedbackSubmitter(createService(AppUpdateApi::class.java)),
            feedbackType = feedbackType,
            feedbackRating = feedbackRating
        )
    }
    private lateinit var optionAdapter: FeedbackAdapter

    /**
     * The callbacks default to empty lambdas, so invoking one that was never set does nothing.
     */
    private var onSubmit: (String) -> Unit = {}
    private var onCancel: () -> Unit = {}
    private var onDismiss: () -> Unit = {}

    private val loadingDialog = ProgressDialogManager()
    private var feedbackDialog: CommonFeedbackDialog? = null

    private val errorMessageProvider by lazy {
        ErrorMessageMapper(requireContext())
    }

    private val feedbackType: FeedbackType by lazy {
        // The "as?" cast means a missing bundle, a missing key or a value of the wrong type all
        // end in the IllegalArgumentException.
        arguments?.getSerializable("feedback_type") as? FeedbackType
            ?: throw IllegalArgumentException("feedback type must not be null.")
    }

    private val feedbackRating: FeedbackRating? by lazy {
        // Null when no rating was passed to newInstance.
        arguments?.getSerializable("feedback_rating") as? FeedbackRating
    }

    fun setOnCancel(onCancel: () -> Unit) {
        this.onCancel = onCancel
    }

    fun setOnSubmit(onSubmit: (String) -> Unit) {
        this.onSubmit = onSubmit
    }

    fun showFeedbackDialog(manager: FragmentManager) {
        // The tag is a random integer as text, so repeated calls usually get different tags.
        this.show(manager, Random.nextInt().toString())
    }

    /**
     * Overrides original [show] method so nothing is shown once the manager's state is saved or it is destroyed.
     * Use [showFeedbackDialog] to show the dialog with a random tag.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // Returns without any signal to the caller, so a dialog requested in these states is never
        // shown.
        if (manager.isStateSaved || manager.isDestroyed) return
        super.show(manager, tag)
    }

    private var dialogShown = false
    /**
     * Records a "tell us more" impression, then closes any nested dialog already open so that only
     * one is held in feedbackDialog. That dialog shows the option's title and hint and treats the
     * text as optional unless option.required is true.
     */
    private fun displayFeedbackDialog(option: FeedbackOption) {
        Analytics.getEventTrackers().track(FeedbackEvent.PageImpressionEvent.TellUsMore(currentUserId()))
        feedbackDialog?.dismiss()

        CommonFeedbackDialog.newInstance(
            toolbarTitle = getString(R.string.label_feedback),
            toolbarAction = getString(R.string.label_action_submit),
            sectionTitle = option.title,
            fieldHint = option.hint,
            optionalSuggestion = !option.required
        ).apply {
            setSubmitListener {
                // Null text is sent as an empty string and option.id becomes the option code; the
                // outcome comes back through the success and error observers.
                viewModel.submitFeedback(
                    SubmitFeedback(
                        feedback = it ?: "",
                        feedbackOptionCode = option.id
                    ),
                    feedbackType
                )
            }
            setDismissListener {
                // Clears the reference so that later calls to feedbackDialog?.dismiss() do not
                // reach a dialog that is already gone.
                feedbackDialog = null
                dialogShown = false
            }
        }.also {
            feedbackDialog = it
            it.showIfAllowed(childFragmentManager)
        }
    }

    private fun displaySubmitFailedDialog() {
        val dialog = CommonDialog.create(
            title = getString(R.string.title_submit_feedback_failed),
            message = getString(R.string.message_submit_feedback_failed),
            primaryAction = getString(R.string.label_okay),
            image = R.drawable.ic_feedback_failed
        ).apply {
            // The primary action does nothing beyond the dialog's own handling of the button.
            setOnPrimaryAction {}
        }
        dialog.showIfNeeded(this@FeedbackOptionDialog.childFragmentManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is created, so that the full-screen theme is applied
        // to it.
        setStyle(STYLE_NORMAL, R.style.NewIxdenexTheme_Dialog_Fullscreen)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the nested dialog reference together with the fragment.
        feedbackDialog = null
        dialogShown = false
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The keyboard is hidden before the framework finishes dismissal, and the onDismiss
        // callback runs last.
        DeviceUtils.hideKeyboard(view)
        super.onDismiss(dialog)
        onDismiss.invoke()
    }

    override fun onStart() {
        super.onStart()
        // The window is resized in onStart, once the dialog exists, to override the default
        // wrap-content size and fill the screen.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // statusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS need API 21 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog?.window?.statusBarColor =
                ContextCompat.getColor(requireContext(), R.color.status_bar_color)
        }
        dialog?.window?.apply {
            // Clearing translucent status and background dimming lets the status bar color set
            // above show without a dimmed backdrop.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setWindowAnimations(R.style.NewIxdenexTheme_Dialog_Anim)
            setGravity(Gravity.START or Gravity.TOP)
            // ADJUST_RESIZE shrinks the window when the keyboard opens.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // configure toolbar and recycler view
        binding.toolbar.setNavigationOnClickListener {
            // Dismissing also runs the onDismiss override, so onDismiss fires before onCancel.
            dismiss()
            onCancel.invoke()
        }
        // The second click argument is ignored, so only the tapped option is used.
        optionAdapter = FeedbackAdapter { item, _ -> displayFeedbackDialog(item) }
        binding.rvOptions.layoutManager = LinearLayoutManager(requireContext())
        // The 8 dp spacing is converted to pixels for the current display density.
        binding.rvOptions.addItemDecoration(
            ListSpacingItemDecoration(DimensionUtils.dpToPx(requireContext(), ITEM_SPACING.toFloat()), 1, false)
        )
        binding.rvOptions.adapter = optionAdapter
        binding.errorView.hideAll()
        binding.swipeRefresh.setOnRefreshListener {
            // With isRefreshing true, the Loading branch below leaves the central progress hidden
            // and only the swipe indicator shows.
            viewModel.loadOptions(isRefreshing = true)
        }

        // configure view model's observers
        viewModel.titleLabel.observe(viewLifecycleOwner) {
            binding.titleText.text = it
        }
        viewModel.messageLabel.observe(viewLifecycleOwner) {
            binding.tvSectionTitle.text = it
        }
        viewModel.options.observe(viewLifecycleOwner) {
            when (it) {
                is UiResult.Loading -> {
                    // A first load shows the central progress, but a pull-to-refresh does not, and
                    // any earlier error view is hidden.
                    if (!it.isRefreshing) binding.progressLoading.makeVisible()
                    binding.errorView.makeGone()
                }
                is UiResult.Success -> {
                    binding.swipeRefresh.isRefreshing = false
                    binding.progressLoading.makeGone()
                    binding.errorView.makeGone()
                    binding.rvOptions.makeVisible()
                    binding.tvSectionTitle.makeVisible()
                    // Success and Error both stop the swipe indicator, and only Success shows the
                    // list and section title again.
                    optionAdapter.submitList(it.data)
                }
                is UiResult.Error -> {
                    binding.swipeRefresh.isRefreshing = false
                    binding.progressLoading.makeGone()
                    binding.rvOptions.makeGone()
                    binding.tvSectionTitle.makeGone()
                    binding.errorView.makeVisible()
                    // The exception is turned into user-facing text by ErrorMessageMapper.
                    binding.errorView.messageLabel.setText(
                        errorMessageProvider.messageForThrowable(it.exception)
                    )
                }
            }
        }
        // configure submit status view model's observers and one-time events
        viewModel.success.observe(viewLifecycleOwner) {
            when (it) {
                is UiResult.Loading -> {
                    loadingDialog.show(requireContext())
                    // The progress dialog is shown without its message text.
                    loadingDialog.messageView?.makeGone()
                }
                is UiResult.Success -> {
                    loadingDialog.dismiss(requireContext())
                    // Closes this dialog and the nested one, then passes the returned string to
                    // onSubmit.
                    dismiss()
                    feedbackDialog?.dismiss()
                    onSubmit.invoke(it.data)
                }
                is UiResult.Error -> {
                    // The Error state only removes the progress dialog, because the failure dialog
                    // is raised by the error event below.
                    loadingDialog.dismiss(requireContext())
                }
            }
        }
        // Delivered through OneTimeEventObserver instead of the success state, and it also
        // dismisses the progress dialog before showing the failure dialog.
        viewModel.error.observe(
            viewLifecycleOwner,
            OneTimeEventObserver<IxdenexException> {
                loadingDialog.dismiss(requireContext())
                displaySubmitFailedDialog()
            }
        )
    }
}
