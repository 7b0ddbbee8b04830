/*
 * Lets the user build a new channel from an image, name, description, category and privacy
 * setting, and pushes each edit into CreateChannelViewModel as it happens. onViewCreated runs
 * setupFields, then setupListeners, then observeState: the first builds the inputs and the
 * category spinner, the second wires clicks, text watchers and the privacy spinner, and the third
 * renders the view model's one-time events. The category spinner shows a placeholder row ahead of
 * the loaded categories, so a spinner position is always one more than its category index. A
 * shared loading dialog opens for an image pick, a category load or a create request. The
 * image-load callbacks, the category result handlers and each event handler close it again.
 */
package com.ixdenex.android.app.ui.screen.channels.create

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getStringByResourceName
import com.ixdenex.android.app.data.util.pickImage
import com.ixdenex.android.app.ui.common.util.disableView
import com.ixdenex.android.app.ui.common.util.enableView
import com.ixdenex.android.app.ui.common.util.getTextString
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController
import com.ixdenex.android.app.util.UiResult
import com.ixdenex.android.app.util.isCountrySet
import com.ixdenex.android.domain.entity.social.channels.ChannelCategory
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.error.ChannelFeatureException
import com.ixdenex.android.domain.error.NoConnectionException
import app.event2.OneTimeEventObserver
import social.nav.SocialNavigator
import app.ui.binding.CreateChannelBinding

/**
 * Hilt injects this screen, with BaseMVVMFragment as its base class.
 */
@AndroidEntryPoint(BaseMVVMFragment::class)
class CreateChannelFragment : Hilt_CreateChannelFragment<CreateChannelBinding>() {

    /**
     * Scoped to this fragment. It holds the channel draft, the categories result and the one-time
     * UI events.
     */
    private val viewModel: CreateChannelViewModel by viewModels()

    /**
     * Assigned in setupCategorySpinner, which runs from onViewCreated before any categories result
     * is observed.
     */
    private lateinit var categoryAdapter: ArrayAdapter<String>

    /**
     * The base class calls this factory to inflate CreateChannelBinding.
     */
    override val bindingInflater: (
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ) -> CreateChannelBinding
        get() = { inflater, root, attach ->
            CreateChannelBinding.inflate(inflater, root, attach)
        }

    /**
     * Only a result with request code 4, a non-null Intent and a non-null data URI is handled;
     * anything else is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 4 && data != null) {
            data.data?.let { uri ->
                displayLoadingDialog()
                // Posted to the image view's queue, so the URI reaches the view model after this
                // method returns.
                binding.imageChannel.post {
                    onImagePicked(uri)
                }
                // Both listener callbacks close the loading dialog, so it goes away whether the
                // preview loads or fails.
                binding.imageChannel.loadUrlWithFallback(
                    url = uri.toString(),
                    requestListener = object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            dismissProgressDialog()
                            // Returning false lets Glide carry on with its normal handling of the
                            // result.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            dismissProgressDialog()
                            return false
                        }
                    }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupFields must come first because it creates the adapters and the initial selections.
        setupFields()
        setupListeners()
        observeState()
    }

    private fun setupListeners() {
        // The upload action and the image panel both open the image picker.
        binding.actionUploadImage.setOnClickListener {
            onHeaderClick(it)
        }
        binding.panelChannelImage.setOnClickListener {
            onRootClick(it)
        }
        binding.labelActionCancel.setOnClickListener {
            onCancelClick(it)
        }
        binding.labelActionCreate.setOnClickListener {
            onCreateClick(it)
        }
        // Each watcher updates the view model and the length counter on every keystroke.
        binding.fieldChannelName.addTextChangedListener(NameTextWatcher(binding, this))
        binding.fieldChannelDesc.addTextChangedListener(DescriptionTextWatcher(binding, this))
        // Privacy is chosen by comparing the shown row text with string resources. The
        // request-only label maps to SEMI_PRIVATE, and every other text maps to PUBLIC.
        binding.pickerPrivacy.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // No row view was delivered, so there is no text to compare.
                if (view == null) return
                (view as TextView).text.run {
                    val privacy = when (this) {
                        getString(R.string.label_channel_privacy_everyone) -> UGChannel.Privacy.PUBLIC
                        getString(R.string.label_channel_privacy_request_only) -> UGChannel.Privacy.SEMI_PRIVATE
                        else -> UGChannel.Privacy.PUBLIC
                    }
                    viewModel.updateChannelPrivacy(privacy)
                }
            }
        }
    }

    private fun observeState() {
        // Tied to viewLifecycleOwner, so events stop arriving once the view is destroyed.
        // OneTimeEventObserver wraps each handler.
        viewModel.uiEvents.observe(
            viewLifecycleOwner,
            OneTimeEventObserver {
                when (it) {
                    is CreateChannelEvent.ChannelInfoChangesStatus -> setCreateButtonVisible(it.hasChange)
                    is CreateChannelEvent.ChannelUpdatedSuccessful -> renderChannelUpdated(it.channel)
                    is CreateChannelEvent.CreateChannelError -> renderError(it.error)
                    is CreateChannelEvent.MissingFields -> renderFieldErrors(
                        it.image, it.name, it.description, it.category
                    )
                    // An EmptyEvent is rendered as the missing-image error.
                    CreateChannelEvent.EmptyEvent -> showImageError()
                }
            }
        )
    }

    private fun setupCategorySpinner() {
        categoryAdapter = ArrayAdapter(
            requireContext(),
            R.layout.spinner_simple_item
        )
        categoryAdapter.setDropDownViewResource(R.layout.spinner_simple_dropdown_item)
        binding.pickerCategory.adapter = categoryAdapter
        binding.pickerCategory.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Without a row view, no colour is set and no category is sent.
                if (view == null) return
                // Position 0 is the "select category" label, not a category
                val slug = if (position == 0) {
                    (view as TextView).setTextColor(resources.getColor(R.color.dusty_gray))
                    ""
                } else {
                    // Choosing a real category clears its error label and shows the row in black.
                    binding.labelChannelCategoryError.makeGone()
                    (view as TextView).setTextColor(resources.getColor(R.color.black))
                    val categories = viewModel.categories.value?.asSuccess()?.data
                    // For example, spinner position 3 reads categories[2]. If categories have not
                    // loaded successfully, the slug is empty.
                    categories?.get(position - 1)?.slug ?: ""
                }
                // Every selection sends a category carrying only a slug, and the placeholder sends
                // an empty one.
                viewModel.updateChannelCategory(
                    ChannelCategory(
                        slug = slug
                    )
                )
            }
        }
        // Both labels are resolved once, before the observer is registered.
        val labelSelect = getString(R.string.label_select_channel_category)
        val labelError = getString(R.string.label_failed_load_channel_category)
        viewModel.categories.observe(
            viewLifecycleOwner,
            { result ->
                when (result) {
                    is UiResult.Loading -> displayLoadingDialog()
                    is UiResult.Success -> {
                        dismissProgressDialog()
                        // The placeholder is prepended, so category i sits at row i + 1. Each name
                        // is resolved by getStringByResourceName from the category's slug and
                        // name.
                        val list = listOf(labelSelect) + result.data.map {
                            requireContext().getStringByResourceName(it.slug!!, it.name!!)
                        }
                        categoryAdapter.run {
                            clear()
                            addAll(list)
                        }
                        binding.pickerCategory.enableView()
                        // This preselects the draft's existing category. If its slug is at index
                        // 2, row 3 is selected. If it is not found, the placeholder stays
                        // selected.
                        val currentSlug = viewModel.channel.category?.slug
                        val slugs = result.data.map { it.slug }
                        if (slugs.contains(currentSlug)) {
                            val index = slugs.indexOf(currentSlug)
                            binding.pickerCategory.setSelection(index + 1)
                        }
                    }
                    is UiResult.Error -> {
                        dismissProgressDialog()
                        // On failure the spinner holds only the error label and is disabled.
                        // Dismissing the alert pops the back stack and leaves the screen.
                        categoryAdapter.run {
                            clear()
                            add(labelError)
                        }
                        binding.pickerCategory.disableView()
                        displayAlertMessage(
                            message = getErrorMessageFor(result.exception),
                            onClickListener = { _, _ ->
                                doWithNavController {
                                    it.popBackStack()
                                }
                            }
                        )
                    }
                    else -> {}
                }
            }
        )
    }

    private fun setupFields() {
        // Raw input types keep the single-line text class and add auto-capitalisation: words for
        // the name, sentences for the description.
        binding.fieldChannelName.setRawInputType(
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
        )
        binding.fieldChannelDesc.setRawInputType(
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        )
        // The counters start at 0 of 40 and 0 of 140; the text watchers replace them with the
        // current length.
        binding.labelChannelNameLimit.text = getString(R.string.value_fraction, 0, 40)
        binding.labelChannelDescLimit.text = getString(R.string.value_fraction, 0, 140)
        setupCategorySpinner()
        ArrayAdapter.createFromResource(
            requireContext(),
            R.array.edit_channel_privacy,
            R.layout.spinner_simple_item
        ).let {
            it.setDropDownViewResource(R.layout.spinner_simple_dropdown_item)
            binding.pickerPrivacy.adapter = it
        }
        // Privacy row 1 is selected when the draft's stored privacy equals the SEMI_PRIVATE value.
        // Otherwise row 0 stays selected.
        if (viewModel.channel.privacy == UGChannel.Privacy.SEMI_PRIVATE.value) {
            binding.pickerPrivacy.setSelection(1)
        }
        // An image URL already on the draft is shown as the preview.
        viewModel.channel.imageUrl?.let {
            binding.imageChannel.loadUrlWithFallback(it)
        }
    }

    private fun renderChannelUpdated(channel: UGChannel) {
        dismissProgressDialog()
        doWithNavController {
            // The channel id is passed to the detail screen, with an empty string when it is null.
            it.navigate(CreateChannelDirections.actionCreateChannelToChannelDetail(channel.id ?: ""))
        }
    }

    /**
     * The view model decides this through ChannelInfoChangesStatus, so the create action is
     * visible only while it reports changes.
     */
    private fun setCreateButtonVisible(isVisible: Boolean) {
        binding.labelActionCreate.apply {
            if (isVisible) {
                makeVisible()
            } else {
                makeGone()
            }
        }
    }

    private fun renderError(error: Throwable) {
        dismissProgressDialog()
        // Errors are matched against object instances. An auth failure opens the social landing
        // screen, and a blank name or blank description marks its field. Anything else becomes an
        // alert.
        when (error) {
            AuthenticationFailException -> {
                SocialNavigator.openSocialLandingFromFragment(this)
            }
            ChannelFeatureException.ChannelNameBlankException -> {
                showNameError()
            }
            ChannelFeatureException.ChannelDescriptionBlankException -> {
                showDescriptionError()
            }
            else -> {
                displayAlertMessage(message = getErrorMessageFor(error))
            }
        }
    }

    /**
     * Each true flag shows its label. A false flag leaves the label as it was, so an error shown
     * earlier is not hidden here.
     */
    private fun renderFieldErrors(image: Boolean, name: Boolean, description: Boolean, category: Boolean) {
        dismissProgressDialog()
        if (image) {
            binding.labelChannelImageError.makeVisible()
            binding.labelChannelImageError.text = getString(R.string.label_error_no_channel_image)
        }
        if (name) {
            binding.labelChannelNameError.makeVisible()
            binding.labelChannelNameError.text = getString(R.string.label_error_no_channel_name)
        }
        if (description) {
            binding.labelChannelDescError.makeVisible()
            binding.labelChannelDescError.text = getString(R.string.label_error_no_channel_desc)
        }
        if (category) {
            binding.labelChannelCategoryError.makeVisible()
            binding.labelChannelCategoryError.text = getString(R.string.label_error_no_channel_category)
        }
    }

    private fun showDescriptionError() {
        dismissProgressDialog()
        binding.labelChannelDescError.makeVisible()
        binding.labelChannelDescError.text = getString(R.string.label_error_no_channel_desc)
    }

    private fun showImageError() {
        dismissProgressDialog()
        binding.labelChannelImageError.makeVisible()
        binding.labelChannelImageError.text = getString(R.string.label_error_no_channel_image)
    }

    private fun showNameError() {
        dismissProgressDialog()
        binding.labelChannelNameError.makeVisible()
        binding.labelChannelNameError.text = getString(R.string.label_error_no_channel_name)
    }

    private fun onHeaderClick(v: View) {
        pickImage()
    }

    private fun onRootClick(v: View) {
        pickImage()
    }

    private fun onCancelClick(v: View) {
        doWithNavController {
            it.popBackStack()
        }
    }

    private fun onCreateClick(v: View) {
        // Categories that loaded successfully but are empty block creation. They are reloaded if a
        // country is set, otherwise a no-connection alert is shown. Any other categories state
        // lets creation go ahead.
        viewModel.categories.value?.asSuccess()?.let {
            if (it.data.isEmpty()) {
                if (requireContext().isCountrySet()) {
                    viewModel.loadCategories()
                } else {
                    displayAlertMessage(message = getErrorMessageFor(NoConnectionException))
                }
                return
            }
        }
        // One of the event handlers closes this dialog when the view model responds.
        displayLoadingDialog()
        viewModel.createChannel(requireContext())
    }

    /**
     * Clearing the image error here matches the other fields, which clear their errors on input.
     */
    private fun onImagePicked(uri: Uri) {
        with(binding) {
            labelChannelImageError.makeGone()
            viewModel.updateChannelImage(uri.toString())
        }
    }

    /**
     * This is a nested class, not an inner one, so it takes the fragment explicitly to reach its
     * private viewModel. On each change it hides the name error, sends the whole text and updates
     * the counter. For example, typing a 12-character name shows 12 of 40.
     */
    class NameTextWatcher(
        private val binding: CreateChannelBinding,
        private val fragment: CreateChannelFragment
    ) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            binding.labelChannelNameError.makeGone()
            fragment.viewModel.updateChannelName(binding.fieldChannelName.getTextString())
            binding.labelChannelNameLimit.text =
                fragment.getString(R.string.value_fraction, binding.fieldChannelName.length(), 40)
        }
    }

    /**
     * Mirrors NameTextWatcher for the description field, with a limit of 140 in the counter.
     */
    class DescriptionTextWatcher(
        private val binding: CreateChannelBinding,
        private val fragment: CreateChannelFragment
    ) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            binding.labelChannelDescError.makeGone()
            fragment.viewModel.updateChannelDescription(binding.fieldChannelDesc.getTextString())
            binding.labelChannelDescLimit.text =
                fragment.getString(R.string.value_fraction, binding.fieldChannelDesc.length(), 140)
        }
    }
}
