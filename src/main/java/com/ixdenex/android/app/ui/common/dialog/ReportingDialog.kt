/*
 * Full-screen dialog fragment where the user types a free-text report reason and submits it. A
 * Builder singleton fills a Config with a hint, listeners and a toolbar title resource chosen from
 * a report-type slug. build hands that Config to a new dialog. onViewCreated applies the Config to
 * the binding, tracks the typed length against 500 and shows the action button only for non-blank
 * text. Submitting dismisses the dialog and passes the text to onSubmitListener, and every
 * dismissal hides the keyboard before running onDismissListener.
 */
package com.ixdenex.android.app.ui.common.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMDialogFragment
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.databinding.DialogFeedbackBinding
import com.ixdenex.android.domain.entity.social.ixdenex.ReportType
import com.ixdenex.android.domain.entity.social.ixdenex.getTypeFromSlug

class ReportingDialog : BaseMVVMDialogFragment<DialogFeedbackBinding>() {

    /**
     * Replaced only by Builder.build; a dialog created any other way keeps these empty defaults.
     */
    private var config: Config = Config()

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> DialogFeedbackBinding =
        DialogFeedbackBinding::inflate

    /**
     * An object, so its one Config is shared: each build hands out the same instance, and values
     * set for an earlier dialog carry over to later ones unless set again.
     */
    object Builder {

        private val config: Config = Config()

        fun build(): ReportingDialog {
            val dialog = ReportingDialog()
            dialog.config = config
            return dialog
        }

        fun setHint(hint: String) {
            config.fieldHint = hint
        }

        fun setOnDismissListener(action: () -> Unit) {
            config.onDismissListener = action
        }

        /**
         * Unlike the other setters, this one returns the Builder, so calls can be chained.
         */
        fun setOnSubmitListener(action: (reason: String?) -> Unit) = this.apply {
            config.onSubmitListener = action
        }

        /**
         * The slug goes through getTypeFromSlug, and the resulting type picks the title string
         * resource stored in toolbarTitleRes.
         */
        fun setReportType(reportSlug: String) {
            val reason = getTypeFromSlug(reportSlug).let {
                when (it) {
                    ReportType.INAPPROPRIATE -> R.string.label_flag_inappropriate
                    ReportType.SPAM -> R.string.label_flag_spam
                    ReportType.OTHERS -> R.string.label_flag_others
                }
            }
            config.toolbarTitleRes = reason
        }
    }

    /**
     * toolbarTitle, sectionTitle and toolbarAction have no Builder setter, so they stay null for
     * dialogs from Builder.build.
     */
    data class Config(
        val toolbarTitle: String? = null,
        @StringRes var toolbarTitleRes: Int? = null,
        val sectionTitle: String? = null,
        val toolbarAction: String? = null,
        var fieldHint: String? = null,
        var onSubmitListener: (reason: String?) -> Unit = {},
        var onDismissListener: () -> Unit = {}
    )

    /**
     * The tag is CommonDialog's class name, so nothing is shown while any fragment with that tag
     * is present.
     */
    fun showIfAbsent(manager: FragmentManager) {
        manager.findFragmentByTag(CommonDialog::class.java.simpleName) ?: this.show(
            manager,
            CommonDialog::class.java.simpleName
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Hide keyboard
        DeviceUtils.hideKeyboard(view)

        super.onDismiss(dialog)
        config.onDismissListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(config) {
            toolbarTitle?.let { binding.titleText.text = it }
            // Applied after toolbarTitle, so the resource title wins when both are set.
            toolbarTitleRes?.let { binding.titleText.setText(it) }
            toolbarAction?.let { binding.btnAction.text = it }
            sectionTitle?.let { binding.sectionTitleText.text = it }
        }
        binding.toolbar.setNavigationOnClickListener { dismiss() }
        // The counter starts at 0 of 500 before any input, using the same limit as
        // afterTextChanged.
        binding.characterLimitLabel.text = getString(R.string.value_fraction, 0, 500)
        binding.btnAction.setOnClickListener {
            val reason = binding.feedbackInput.text?.toString()
            // Because submit goes through dismiss, onDismissListener is also reached through
            // onDismiss.
            dismiss()
            config.onSubmitListener(reason)
        }
        binding.feedbackInput.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(editable: Editable?) {
                binding.characterLimitLabel.text = getString(
                    R.string.value_fraction,
                    editable?.length,
                    500
                )
                // Shows the button only when the text has a non-whitespace character; for example,
                // three spaces hide it, while a space followed by a letter shows it.
                if ((editable?.length ?: 0) >= 1 && editable?.isBlank() == false) {
                    binding.btnAction.makeVisible()
                } else {
                    binding.btnAction.makeGone()
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

        })
        binding.feedbackInput.hint = config.fieldHint
    }

    override fun isFullscreen(): Boolean = true
}
