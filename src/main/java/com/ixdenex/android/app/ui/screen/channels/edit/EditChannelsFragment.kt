/*
 * Lets the user edit the channel passed in through the navigation arguments: its name,
 * description, image, category and privacy, plus deleting it and opening the pinned and removed
 * lomotif screens. Each input is pushed into EditChannelsViewModel through a setter. The view
 * model answers through LiveData and one-time event streams that drive the category picker, the
 * save button, field errors, progress dialogs and navigation. The channel is handed to the view
 * model in onCreate, before any view exists. In onViewCreated, views are set up first, observers
 * are attached next, and only then are categories requested, so the first category state reaches a
 * registered observer.
 */
package com.ixdenex.android.app.ui.screen.channels.edit

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.common.args.RequestArgs
import app.event2.OneTimeEventObserver
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.pickImage
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.util.disableView
import com.ixdenex.android.app.ui.common.util.disableViewDimmed
import com.ixdenex.android.app.ui.common.util.enableView
import com.ixdenex.android.app.ui.common.util.getTextString
import com.ixdenex.android.app.ui.common.util.moveCursorToEnd
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.ui.screen.navigation.navigateUpOrFinish
import app.ui.binding.EditChannelBinding
import com.ixdenex.android.domain.entity.social.channels.ChannelCategory
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.ChannelFeatureException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.mvvm.Empty
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success

/**
 * Hilt generates Hilt_EditChannelsFragment, which is based on BaseMVVMFragment. The binding, the
 * progress and message dialogs, error handling and pickImage used below come from that base or
 * from extension helpers.
 */
@AndroidEntryPoint(BaseMVVMFragment::class)
class EditChannelsFragment : Hilt_EditChannelsFragment<EditChannelBinding>() {
    /**
     * Holds selectedChannel, the channel before editing. It seeds the view model, the form fields
     * and the image, and its name appears in the delete dialogs.
     */
    val args: EditChannelsFragmentArgs by navArgs()
    val viewModel: EditChannelsViewModel by viewModels()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> EditChannelBinding
        get() = EditChannelBinding::inflate

    /**
     * Keeps the popup that is currently open, so showActionMenu can dismiss it before opening
     * another one.
     */
    private var popupMenu: PopupMenu? = null
    private var categoryAdapter: ArrayAdapter<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before onViewCreated, so the view model already has the channel when categories are
        // fetched and getSelectedCategoryIndex is read.
        viewModel.setChannel(args.selectedChannel)
    }

    override fun onResume() {
        super.onResume()
        // Asks for lomotifs on every resume, not only once. On return from the pinned or remove
        // screens, hasLomotifsLiveData can then re-enable or dim the feed controls.
        viewModel.getLomotifs()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        observeViewModel()
        viewModel.getCategories()
    }

    /**
     * Wires every click handler and both text watchers, then fills the fields from the channel.
     * The watchers are attached before setText is called, so filling the fields also runs them.
     */
    private fun setupViews() = with(binding) {
        imageChannel.loadUrlWithFallback(args.selectedChannel.imageUrl)
        panelChannelImage.setOnClickListener(::onImageLayoutClick)
        actionUploadImage.setOnClickListener(::onFormLayoutClick)

        toolbar.setNavigationOnClickListener(::onNavigateUp)
        // Save stays hidden until hasChangesLiveData reports a change.
        btnActionSave.makeGone()
        btnActionSave.setOnClickListener(::onSaveClick)
        labelActionDelete.setOnClickListener(::onDeleteClick)

        // The feed label, the feed header and the edit action all open the same action menu
        // through their separate handlers.
        labelEditFeedSub.setOnClickListener(::onEditMenuClick)
        headerEditFeed.setOnClickListener(::onPrivacyMenuClick)
        actionEdit.setOnClickListener(::onCategoryMenuClick)

        fieldChannelName.setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS)
        fieldChannelName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each keystroke sends the whole field text to the view model, hides the name error
            // and refreshes the counter. For example, a 12-character name shows 12 out of 40. The
            // counter only displays the length.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.setName(fieldChannelName.getTextString())
                labelChannelNameError.makeGone()
                labelChannelNameLimit.text =
                    getString(R.string.value_fraction, fieldChannelName.length(), 40)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        fieldChannelDesc.setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
        fieldChannelDesc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.setDescription(fieldChannelDesc.getTextString())
                labelChannelDescError.makeGone()
                labelChannelDescLimit.text =
                    getString(R.string.value_fraction, fieldChannelDesc.length(), 140)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // These zero counters are placeholders. The setText calls below trigger the watchers,
        // which replace them with the real lengths.
        labelChannelNameLimit.text = getString(R.string.value_fraction, 0, 40)
        labelChannelDescLimit.text = getString(R.string.value_fraction, 0, 140)

        // setText runs onTextChanged, so setName and setDescription are also called here with the
        // channel's current values.
        fieldChannelName.setText(args.selectedChannel.name)
        fieldChannelDesc.setText(args.selectedChannel.description)
        fieldChannelName.moveCursorToEnd()
        fieldChannelDesc.moveCursorToEnd()

        setupCategorySpinner()
        setupPrivacySpinner()
    }

    /**
     * Position 0 is treated as a placeholder with no category. It appears grey and yields a null
     * slug, which orEmpty turns into an empty slug. Any other position is shown in black, clears
     * the category error and gets its slug from the view model by position.
     */
    private fun setupCategorySpinner() {
        binding.pickerCategory.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The selected view can be null, for example when there is no adapter yet. Then
                // nothing is sent to the view model.
                val content = view ?: return
                val categorySlug = if (position == 0) {
                    (content as TextView).setTextColor(ContextCompat.getColor(requireContext(), R.color.dusty_gray))
                    null
                } else {
                    binding.labelChannelCategoryError.makeGone()
                    (content as TextView).setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    viewModel.getCategorySlug(position)
                }
                viewModel.setCategory(ChannelCategory(slug = categorySlug.orEmpty()))
            }
        }
    }

    /**
     * The initial selection is matched from the stored privacy value and set before the listener
     * is assigned. A value that is neither PUBLIC nor SEMI_PRIVATE leaves the spinner's default
     * selection.
     */
    private fun setupPrivacySpinner() {
        val privacyAdapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.edit_channel_privacy, R.layout.spinner_simple_item
        )
        privacyAdapter.setDropDownViewResource(R.layout.spinner_simple_dropdown_item)
        binding.pickerPrivacy.adapter = privacyAdapter

        when (args.selectedChannel.privacy) {
            UGChannel.Privacy.PUBLIC.value -> {
                binding.pickerPrivacy.setSelection(
                    privacyAdapter.getPosition(
                        getString(R.string.label_channel_privacy_everyone)
                    )
                )
            }
            UGChannel.Privacy.SEMI_PRIVATE.value -> {
                binding.pickerPrivacy.setSelection(
                    privacyAdapter.getPosition(
                        getString(R.string.label_channel_privacy_request_only)
                    )
                )
            }
        }

        binding.pickerPrivacy.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Privacy is chosen by the displayed label text, not by position. Any text that
                // matches neither label falls back to PUBLIC.
                val content = view ?: return
                val text = (content as TextView).text
                val privacy = when (text) {
                    getString(R.string.label_channel_privacy_everyone) -> UGChannel.Privacy.PUBLIC
                    getString(R.string.label_channel_privacy_request_only) -> UGChannel.Privacy.SEMI_PRIVATE
                    else -> UGChannel.Privacy.PUBLIC
                }
                viewModel.setPrivacy(privacy)
            }
        }
    }

    /**
     * Subscribes to every view-model stream for the lifetime of the view, so updates stop when the
     * view is destroyed.
     */
    private fun observeViewModel() {
        // Carries the category list load. Loading shows the progress dialog, Success fills the
        // picker and Fail shows a disabled single-entry picker. Both of those last branches
        // dismiss the dialog.
        viewModel.viewStateLiveData.observe(viewLifecycleOwner) { state ->
            when (state) {
                is Loading -> {
                    displayLoadingDialog()
                }
                is Success -> {
                    showCategories(state.value)
                }
                is Fail -> {
                    showCategoryLoadError()
                }
                is Empty -> {
                }
            }
        }

        viewModel.hasChangesLiveData.observe(viewLifecycleOwner) { hasChanges ->
            binding.btnActionSave.isVisible = hasChanges
        }

        // The three feed controls are enabled only when the channel has lomotifs. Otherwise they
        // are disabled and dimmed.
        viewModel.hasLomotifsLiveData.observe(viewLifecycleOwner) { hasLomotifs ->
            if (hasLomotifs) {
                binding.headerEditFeed.enableView()
                binding.labelEditFeedSub.enableView()
                binding.actionEdit.enableView()
            } else {
                binding.headerEditFeed.disableViewDimmed()
                binding.labelEditFeedSub.disableViewDimmed()
                binding.actionEdit.disableViewDimmed()
            }
        }

        // Each missing-field error shows its own label, and unknown values are ignored. The labels
        // are hidden again by the matching text watcher, category selection or image pick.
        viewModel.validationErrorsLiveData.observe(viewLifecycleOwner) { error ->
            when (error) {
                EditChannelsViewModel.MissingFieldError.CategoryMissing -> {
                    showCategoryError()
                }
                EditChannelsViewModel.MissingFieldError.DescriptionMissing -> {
                    showDescriptionErrorMessage()
                }
                EditChannelsViewModel.MissingFieldError.ImageMissing -> {
                    showImageError()
                }
                EditChannelsViewModel.MissingFieldError.NameMissing -> {
                    showNameErrorMessage()
                }
                else -> {
                }
            }
        }

        // Errors are delivered once each. The progress dialog is always dismissed first. Blank
        // name and blank description show inline errors, and everything else goes to the shared
        // error handling.
        viewModel.errorEvents.observe(viewLifecycleOwner, OneTimeEventObserver<Throwable> { error ->
            dismissProgressDialog()
            when (error) {
                ChannelFeatureException.ChannelNameBlankException -> {
                    showNameErrorMessage()
                }
                ChannelFeatureException.ChannelDescriptionBlankException -> {
                    showDescriptionErrorMessage()
                }
                else -> {
                    handleCommonErrors(error)
                }
            }
        })

        // Maps each one-time state to a UI action. EditChannelLoaded shows the progress dialog,
        // EditChannelIdle shows the deleted dialog, EditChannelLoading dismisses the dialog and
        // leaves the screen, and LoadFailed shows an error dialog.
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver<EditChannelState> { state ->
            when (state) {
                is EditChannelState.EditChannelLoaded -> {
                    displayLoadingDialog()
                }
                is EditChannelState.EditChannelIdle -> {
                    showChannelDeleted()
                }
                is EditChannelState.EditChannelLoading -> {
                    dismissProgressDialog()
                    findNavController().popBackStack()
                }
                is EditChannelState.LoadFailed -> {
                    dismissProgressDialog()
                    showError(state.throwable)
                }
                else -> {
                }
            }
        })
    }

    /**
     * The deleted channel is passed back under the "1280" result key, and the screen is left only
     * when the user taps the dialog.
     */
    private fun showChannelDeleted() {
        dismissProgressDialog()
        showMessageDialog(
            title = getString(R.string.title_channel_deleted),
            message = getString(R.string.message_channel_deleted, args.selectedChannel.name),
            onClick = {
                // Hand the deleted channel back to the previous screen
                setFragmentResult(
                    "1280",
                    bundleOf("channel_detail" to args.selectedChannel)
                )
                findNavController().popBackStack()
            }
        )
    }

    /**
     * Only a NoConnectionException also leaves the screen when the dialog is tapped. For any other
     * error, the user stays on the form.
     */
    private fun showError(throwable: Throwable) {
        showMessageDialog(
            message = getErrorMessageFor(throwable),
            onClick = {
                if (throwable is NoConnectionException) {
                    findNavController().navigateUp()
                }
            }
        )
    }

    /**
     * Builds a new adapter for each successful load and restores the channel's category through
     * getSelectedCategoryIndex. Changing the selection calls the category listener, which updates
     * the view model.
     */
    private fun showCategories(categories: List<String>) {
        dismissProgressDialog()
        val categoryAdapter = ArrayAdapter(
            requireContext(),
            R.layout.spinner_simple_item,
            categories
        )
        categoryAdapter.setDropDownViewResource(R.layout.spinner_simple_dropdown_item)
        binding.pickerCategory.adapter = categoryAdapter
        binding.pickerCategory.enableView()
        binding.pickerCategory.setSelection(viewModel.getSelectedCategoryIndex())
        this.categoryAdapter = categoryAdapter
    }

    /**
     * The picker then holds only one failure text, at position 0, and is disabled, so no category
     * can be picked until categories load.
     */
    private fun showCategoryLoadError() {
        dismissProgressDialog()
        val staticCategories = ArrayList<String>().apply {
            this.add(0, getString(R.string.label_failed_load_channel_category))
        }
        val categoryAdapter = ArrayAdapter(
            requireContext(),
            R.layout.spinner_simple_item,
            staticCategories
        )
        categoryAdapter.setDropDownViewResource(R.layout.spinner_simple_dropdown_item)
        binding.pickerCategory.adapter = categoryAdapter
        binding.pickerCategory.disableView()
        this.categoryAdapter = categoryAdapter
    }

    private fun showNameErrorMessage() {
        binding.labelChannelNameError.makeVisible()
        binding.labelChannelNameError.text = getString(R.string.label_error_no_channel_name)
    }

    private fun showDescriptionErrorMessage() {
        binding.labelChannelDescError.makeVisible()
        binding.labelChannelDescError.text = getString(R.string.label_error_no_channel_desc)
    }

    private fun showCategoryError() {
        binding.labelChannelCategoryError.makeVisible()
        binding.labelChannelCategoryError.text = getString(R.string.label_error_no_channel_category)
    }

    private fun showImageError() {
        binding.labelChannelImageError.makeVisible()
        binding.labelChannelImageError.text = getString(R.string.label_error_no_channel_image)
    }

    /**
     * Only the request code 4 branch is handled. Without a data URI it returns before showing any
     * dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            4 -> {
                // Selected image
                val imageUri = data?.data ?: return
                displayLoadingDialog()
                // The view-model update and the hiding of the image error run later on the image
                // view's message queue, not inside this callback.
                binding.imageChannel.post {
                    binding.labelChannelImageError.makeGone()
                    viewModel.setImageUrl2(imageUri.toString())
                }
                // Both Glide callbacks dismiss the progress dialog that was opened above.
                // Returning false lets Glide still put the bitmap, or its failure handling, into
                // the image view.
                Glide.with(requireContext())
                    .asBitmap()
                    .load(imageUri.toString())
                    .listener(object : RequestListener<Bitmap> {
                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: Target<Bitmap>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            dismissProgressDialog()
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>,
                            isFirstResource: Boolean
                        ): Boolean {
                            dismissProgressDialog()
                            return false
                        }
                    })
                    .into(binding.imageChannel)
            }
        }
    }

    /**
     * The image panel and the upload action both start the same picker, and the result comes back
     * through onActivityResult.
     */
    private fun onImageLayoutClick(v: View) {
        pickImage()
    }

    private fun onFormLayoutClick(v: View) {
        pickImage()
    }

    /**
     * The discard prompt appears only when the view model reports unsaved changes. Otherwise the
     * screen closes at once.
     */
    private fun onNavigateUp(v: View) {
        if (viewModel.hasChanges()) {
            displayDiscardChangePopup()
        } else {
            navigateUpOrFinish()
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick an action. Only the primary action has
     * a handler, and it pops the activity's navigation back stack without saving. Cancel just
     * closes the dialog.
     */
    private fun displayDiscardChangePopup() {
        val commonDialog = CommonDialog.create(
            title = getString(R.string.title_discard_generic),
            message = getString(R.string.message_discard_generic),
            primaryAction = getString(R.string.label_discard),
            secondaryAction = getString(R.string.label_button_cancel),
            cancelable = false
        )
        commonDialog.setOnPrimaryAction {
            commonDialog.doWithActivityNavController {
                it.popBackStack()
            }
        }
        commonDialog.showIfNeeded(childFragmentManager)
    }

    /**
     * Saving starts with validation. Its outcome comes back through validationErrorsLiveData,
     * errorEvents or uiEvents, not as a return value.
     */
    private fun onSaveClick(v: View) {
        viewModel.validateChannel()
    }

    /**
     * The view model is asked to delete only when the positive button is pressed. The result then
     * arrives through uiEvents.
     */
    private fun onDeleteClick(v: View) {
        displayConfirmationMessage(
            title = getString(R.string.title_delete_channel),
            message = getString(R.string.message_delete_channel, args.selectedChannel.name),
            positiveLabel = getString(R.string.label_delete_channel),
            negativeLabel = getString(R.string.label_cancel),
            onClickListener = { _, action ->
                if (action == DialogInterface.BUTTON_POSITIVE) {
                    viewModel.deleteChannel()
                }
            }
        )
    }

    private fun onEditMenuClick(v: View) {
        showActionMenu()
    }

    private fun onPrivacyMenuClick(v: View) {
        showActionMenu()
    }

    private fun onCategoryMenuClick(v: View) {
        showActionMenu()
    }

    /**
     * Only one popup can be open at a time: any earlier one is dismissed and dropped before a new
     * one is built. The popup is always anchored to the edit action, whichever control was tapped.
     */
    private fun showActionMenu() {
        if (isDetached) return
        if (popupMenu != null) {
            popupMenu?.dismiss()
            popupMenu = null
        }
        popupMenu = PopupMenu(context, binding.actionEdit).apply {
            menuInflater?.inflate(R.menu.channel_feed_action_menu, menu)
        }
        popupMenu?.apply {
            // Returning true marks the click as handled for both items and for any other item.
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.channel_feed_action_pin -> navigateToPinnedLomotifs()
                    R.id.channel_feed_action_delete -> navigateToRemoveLomotifs()
                }
                true
            }
        }?.show()
    }

    /**
     * Opens the pinned lomotifs screen with the edited channel under "channel_detail", not the
     * channel from the arguments, so unsaved edits travel with it.
     */
    fun navigateToPinnedLomotifs() {
        doWithActivityNavController {
            it.navigate(
                R.id.action_global_edit_channel_pinned_lomotifs,
                RequestArgs.Builder()
                    .putExtra("channel_detail", viewModel.editedChannel)
                    .build()
                    .toBundle()
            )
        }
    }

    /**
     * Opens the remove lomotifs screen and passes the edited channel the same way as for pinned
     * lomotifs.
     */
    fun navigateToRemoveLomotifs() {
        doWithActivityNavController {
            it.navigate(
                R.id.action_global_edit_channel_remove_lomotifs,
                RequestArgs.Builder()
                    .putExtra("channel_detail", viewModel.editedChannel)
                    .build()
                    .toBundle()
            )
        }
    }
}
