/*
 * Shows a full-screen dialog that collects free-text feedback, with an optional horizontal list of
 * media to upload and an optional hint that opens the app store. newInstance packs the
 * configuration into the fragment arguments, lazy properties read it back, and onViewCreated
 * builds the views from it. Results leave through listener lambdas set by the host, and the host
 * sends the current media list back in through setUploadMedia. The arguments also carry a
 * show_dialog flag, which onStop writes and onStart reads to keep the window hidden or shown.
 * showIfAllowed shows the dialog, unless a ShowMethod.Once key has already been recorded in
 * preferences.
 */
package com.ixdenex.android.app.ui.common.dialog

import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.GroupAdapter
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.openAppStore
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMDialogFragment
import com.ixdenex.android.app.ui.common.util.disableView
import com.ixdenex.android.app.ui.common.util.enableView
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.ListSpacingItemDecoration
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.app.util.DimensionUtils
import com.ixdenex.android.databinding.DialogCommonFeedbackBinding
import com.ixdenex.android.domain.entity.media.Media
import java.io.Serializable
import kotlin.random.Random

class CommonFeedbackDialog : BaseMVVMDialogFragment<DialogCommonFeedbackBinding>() {
    companion object {
        private const val SPACING_DP = 8
        /**
         * Every option goes into the arguments bundle so it is rebuilt along with the fragment;
         * the lazy properties below call requireArguments, so an instance made without this
         * factory throws on first access.
         */
        fun newInstance(
            toolbarTitle: String? = null,
            toolbarAction: String? = null,
            sectionTitle: String? = null,
            fieldHint: String? = null,
            optionalSuggestion: Boolean = false,
            enableUploadImage: Boolean = false,
            enableVersionCheck: Boolean = false,
            showMethod: ShowMethod = ShowMethod.NORMAL
        ): CommonFeedbackDialog {
            return CommonFeedbackDialog().apply {
                // showMethod can go into the bundle because ShowMethod is Serializable.
                arguments = bundleOf(
                    "toolbar_title" to toolbarTitle,
                    "toolbar_action" to toolbarAction,
                    "section_title" to sectionTitle,
                    "field_hint" to fieldHint,
                    "optional_suggestion" to optionalSuggestion,
                    "show_method" to showMethod,
                    "enable_upload_image" to enableUploadImage,
                    "enable_version_check" to enableVersionCheck,
                    // start with dialog shown
                    "show_dialog" to true
                )
            }
        }
    }

    private val toolbarTitle by lazy { requireArguments().getString("toolbar_title") }
    private val toolbarAction by lazy { requireArguments().getString("toolbar_action") }
    private val sectionTitle by lazy { requireArguments().getString("section_title") }
    private val fieldHint by lazy { requireArguments().getString("field_hint") }
    /**
     * Read lazily, so showIfAllowed can use it before the dialog is shown, as long as the
     * arguments were set by newInstance.
     */
    private val showMethod by lazy { requireArguments().getSerializable("show_method") as ShowMethod }
    private val optionalSuggestion by lazy { requireArguments().getBoolean("optional_suggestion") }
    private val enableUploadImage by lazy { requireArguments().getBoolean("enable_upload_image") }
    private val enableVersionCheck by lazy { requireArguments().getBoolean("enable_version_check") }

    override fun getBindingInflater(): (i: LayoutInflater, root: ViewGroup?, b: Boolean) -> DialogCommonFeedbackBinding =
        { i, root, b ->
            DialogCommonFeedbackBinding.inflate(
                i,
                root,
                b
            )
        }

    override fun isFullscreen(): Boolean = true

    /**
     * Listeners are set by the host and cleared in onDestroy; each call site uses ?.invoke, so an
     * unset listener just does nothing.
     */
    private var dismissListener: (() -> Unit)? = null
    private var alreadyShownListener: (() -> Unit)? = null
    private var submitListener: ((String?) -> Unit)? = null
    private var uploadListener: (() -> Unit)? = null
    private var removeMediaListener: ((Media, Int) -> Unit)? = null

    fun setDismissListener(onDismiss: () -> Unit) {
        dismissListener = onDismiss
    }

    fun setRemoveMediaListener(onRemoveMedia: (Media, Int) -> Unit) {
        removeMediaListener = onRemoveMedia
    }

    fun setSubmitListener(onSubmit: (String?) -> Unit) {
        submitListener = onSubmit
    }

    fun setUploadListener(onUpload: () -> Unit) {
        uploadListener = onUpload
    }

    /**
     * Enabled state and text color change together: red when enabled, grey when disabled.
     */
    private fun setSubmitEnabled(view: View, enabled: Boolean) {
        binding.actionButton.isEnabled = enabled
        if (enabled) {
            binding.actionButton.setTextColor(view.resources.getColor(R.color.ixdenex_red))
        } else {
            binding.actionButton.setTextColor(view.resources.getColor(R.color.dusty_gray))
        }
    }

    private var uploadAdapter: GroupAdapter<GroupieViewHolder>? = null
    private var uploadItemListener: ToUploadMediaItem.ActionListener? = null

    /**
     * Works only when the upload feature created uploadAdapter in onViewCreated; otherwise it does
     * nothing.
     */
    private fun updateUploadCount() {
        uploadAdapter?.let { adapter ->
            // at most 3 uploads: grey out the upload button once reached
            if (adapter.itemCount >= 3) {
                binding.uploadButton.disableView()
                binding.uploadButton.setImageResource(R.drawable.ic_upload_image_grey_round)
            } else {
                binding.uploadButton.enableView()
                binding.uploadButton.setImageResource(R.drawable.ic_upload_image_red_round)
            }
            binding.uploadCountText.text =
                getString(R.string.label_upload_count, adapter.itemCount)
        }
    }

    /**
     * Replaces the whole list with data and wires each item to uploadItemListener. It is a no-op
     * if uploads are off or the view is not created yet.
     */
    fun setUploadMedia(data: List<Media>) {
        uploadAdapter?.let { adapter ->
            adapter.clear()
            data.forEach { item ->
                adapter.add(ToUploadMediaItem(item, uploadItemListener))
            }
            updateUploadCount()
        }
    }

    override fun onDestroy() {
        submitListener = null
        dismissListener = null
        alreadyShownListener = null
        uploadListener = null
        removeMediaListener = null
        super.onDestroy()
    }

    /**
     * The keyboard is hidden before dismissal, and the host's listener runs only after the base
     * class handles the dismiss.
     */
    override fun onDismiss(dialog: DialogInterface) {
        DeviceUtils.hideKeyboard(view)
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }

    /**
     * On the first start the flag is true, because newInstance sets it.
     */
    override fun onStart() {
        super.onStart()
        // restore the visibility remembered in onStop
        if (requireArguments().getBoolean("show_dialog")) {
            dialog?.window?.decorView?.makeVisible()
        } else {
            dialog?.window?.decorView?.makeGone()
        }
    }

    override fun onStop() {
        // Only VISIBLE and GONE are recorded; with any other visibility the earlier flag stays.
        when (dialog?.window?.decorView?.visibility) {
            // remember the visibility so onStart can restore it
            View.VISIBLE -> arguments?.putBoolean("show_dialog", true)
            View.GONE -> arguments?.putBoolean("show_dialog", false)
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbarTitle?.let {
            binding.titleText.text = it
        }
        toolbarAction?.let {
            binding.actionButton.text = it
        }
        sectionTitle?.let {
            binding.sectionTitleText.text = it
        }
        binding.toolbar.setNavigationOnClickListener {
            dismiss()
        }
        // The counter starts at 0/500 and is refreshed on every edit by the watcher below.
        binding.characterLimitLabel.text = getString(R.string.value_fraction, 0, 500)
        // If a suggestion is required, submit starts disabled until the text is not blank.
        if (!optionalSuggestion) {
            // disable button
            setSubmitEnabled(view, false)
        }
        // The current text, which may be empty when suggestions are optional, goes to
        // submitListener. Closing the dialog is left to the caller.
        binding.actionButton.setOnClickListener {
            DeviceUtils.hideKeyboard(it)
            val message = binding.feedbackEditText.text?.toString()
            submitListener?.invoke(message)
        }
        binding.feedbackEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // The counter uses the raw length, so whitespace counts too.
                binding.characterLimitLabel.text = getString(R.string.value_fraction, p0?.length, 500)
                if (!optionalSuggestion) {
                    // The button is enabled only when the text has a character that is not
                    // whitespace. For example, "   " keeps it disabled, and " a" enables it.
                    if ((p0?.length ?: 0) < 1 || p0.isNullOrBlank()) {
                        // disable button
                        setSubmitEnabled(view, false)
                    } else {
                        // enable button
                        setSubmitEnabled(view, true)
                    }
                }
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        binding.feedbackEditText.hint = fieldHint
        // All upload wiring happens here; setUploadMedia and updateUploadCount depend on
        // uploadAdapter being non-null.
        if (enableUploadImage) {
            binding.imageUploadContainer.makeVisible()
            uploadAdapter = GroupAdapter()
            binding.uploadedImageList.adapter = uploadAdapter
            // setup list
            binding.uploadedImageList.layoutManager =
                LinearLayoutManager(binding.uploadedImageList.context, RecyclerView.HORIZONTAL, false)
            // Adds a spacing decoration of 16 dp between the horizontal items.
            binding.uploadedImageList.addItemDecoration(
                ListSpacingItemDecoration(
                    DimensionUtils.dpToPx(binding.uploadedImageList.context, 16f),
                    0,
                    false
                )
            )
            // Reports the plain adapter contents to the recycler view: the data count, no headers
            // and no footers.
            binding.uploadedImageList.adapterContentCallback = object :
                ContentAwareRecyclerView.AdapterContentCallback {
                override fun getItemCount(): Int {
                    return uploadAdapter?.itemCount ?: 0
                }

                override fun getLastDataPosition(): Int {
                    return uploadAdapter?.itemCount ?: 0
                }

                override fun getHeaderCount(): Int {
                    return 0
                }

                override fun getFooterCount(): Int {
                    return 0
                }
            }
            // Adds a second spacing decoration of SPACING_DP (8 dp), converted with the fragment's
            // context.
            binding.uploadedImageList.addItemDecoration(
                ListSpacingItemDecoration(
                    DimensionUtils.dpToPx(
                        requireContext(),
                        SPACING_DP.toFloat()
                    ), 0, false
                )
            )
            // An item's action reports its media and its current adapter position to the host. The
            // item is not removed here; the list changes only when setUploadMedia replaces it.
            uploadItemListener = object : ToUploadMediaItem.ActionListener {
                override fun onAction(view: View, item: ToUploadMediaItem) {
                    uploadAdapter?.let { adapter ->
                        removeMediaListener?.invoke(
                            item.media,
                            adapter.getAdapterPosition(item)
                        )
                    }
                }
            }
            // Choosing media is left to the host through uploadListener.
            binding.uploadButton.setOnClick {
                uploadListener?.invoke()
            }
            // Sets the initial button state and count label for the empty list.
            updateUploadCount()

        } else {
            binding.imageUploadContainer.makeGone()
        }

        // The hint text is split at the first ". ", and everything from there on is colored blue
        // and bold.
        if (enableVersionCheck) {
            binding.checkVersionUpdatedContainer.makeVisible()
            // set the text
            resources.getString(R.string.message_issue_might_be_fixed).let { text ->
                val index = text.indexOf(". ", ignoreCase = true)
                // With no ". " in the text, it is shown unstyled.
                if (index == -1) {
                    binding.tvCheckVersionUpdated.text = text
                } else {
                    // If the span start would fall at or past the end of the text, it is shown
                    // unstyled.
                    if (index + 1 >= text.length) {
                        binding.tvCheckVersionUpdated.text = text
                    } else {

                        // Example: "Fixed. Update now" has ". " at index 5, so the styling covers
                        // indices 6 to 17, which is " Update now" including the leading space.
                        SpannableStringBuilder(text).apply {
                            setSpan(
                                ForegroundColorSpan(resources.getColor(R.color.dodger_blue)),
                                index + 1,
                                text.length,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                            setSpan(
                                StyleSpan(Typeface.BOLD),
                                index + 1,
                                text.length,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                        }.let {
                            binding.tvCheckVersionUpdated.text = it
                        }
                    }
                }
            }
            // set click listener
            binding.tvCheckVersionUpdated.setOnClick {
                // Nothing happens if the fragment is no longer attached to an activity.
                activity?.let {
                    it.openAppStore()
                }
            }
        } else {
            binding.checkVersionUpdatedContainer.makeGone()
        }
    }

    /**
     * Entry point for showing the dialog. NORMAL always shows it; Once shows it only the first
     * time its key is seen.
     */
    fun showIfAllowed(manager: FragmentManager) {
        if (showMethod is ShowMethod.Once) {
            // If the key is already true, the dialog is not shown and alreadyShownListener runs
            // instead.
            if (AppPreferences.getInstance().getPreferences().getBoolean((showMethod as ShowMethod.Once).key, false)) {
                alreadyShownListener?.invoke()
            } else {
                // The flag is written before show is called, so a later call is blocked even if
                // this showing is closed at once.
                AppPreferences.getInstance().newEditor().putBoolean((showMethod as ShowMethod.Once).key, true).apply()
                // A random tag lets several instances sit in the same FragmentManager without
                // sharing a tag.
                show(manager, Random.nextInt().toString())
            }
        } else {
            show(manager, Random.nextInt().toString())
        }
    }

    /**
     * NORMAL has no state; Once carries the preference key that records whether the dialog was
     * shown.
     */
    sealed class ShowMethod : Serializable {
        object NORMAL : ShowMethod()
        data class Once(val key: String) : ShowMethod()
    }
}
