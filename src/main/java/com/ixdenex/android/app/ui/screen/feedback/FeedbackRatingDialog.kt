/*
 * Shows a rating dialog with negative, neutral and positive icons plus an ask-me-later button, and
 * passes the user's choice to callbacks the caller sets. Callers register onRate and onCancel
 * before showing. Each icon click dismisses the dialog and then reports a FeedbackRating.
 * Cancelling the dialog, or tapping ask-me-later, reports cancellation instead. Showing is skipped
 * when the FragmentManager has saved its state or is destroyed, and each show that goes ahead
 * stores the current time in preferences.
 */
package com.ixdenex.android.app.ui.screen.feedback

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.ixdenex.android.app.data.util.currentTimeSeconds
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMDialogFragment
import com.ixdenex.android.app.util.AppPreferences
import app.ui.binding.FeedbackRatingBinding
import com.ixdenex.android.domain.entity.social.ixdenex.FeedbackRating
import kotlin.random.Random

class FeedbackRatingDialog : BaseMVVMDialogFragment<FeedbackRatingBinding>() {

    /**
     * Defaults to a no-op, so if setOnRate is never called the clicks still dismiss the dialog but
     * report nothing.
     */
    private var onRate: ((FeedbackRating) -> Unit) = {}

    fun setOnRate(onRate: ((FeedbackRating) -> Unit)) {
        this.onRate = onRate
    }

    private var onCancel: (() -> Unit) = {}

    fun setOnCancel(onCancel: (() -> Unit)) {
        this.onCancel = onCancel
    }

    fun showWithRandomTag(manager: FragmentManager) {
        // A random tag means a fixed tag is not shared between instances shown on the same
        // manager.
        val tag = Random.nextInt().toString()
        this.show(manager, tag)
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FeedbackRatingBinding =
        FeedbackRatingBinding::inflate

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancel.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.negativeIcon.setOnClickListener {
            dismiss()
            onRate.invoke(FeedbackRating.NEGATIVE)
        }

        binding.neutralIcon.setOnClickListener {
            dismiss()
            onRate.invoke(FeedbackRating.NEUTRAL)
        }

        binding.positiveIcon.setOnClickListener {
            dismiss()
            onRate.invoke(FeedbackRating.POSITIVE)
        }

        binding.askMeLaterButton.setOnClickListener {
            dismiss()
            onCancel.invoke()
        }
    }

    override fun show(
        manager: FragmentManager,
        tag: String?
    ) {
        // Showing after the state is saved would fail the fragment transaction, so the call is
        // dropped and no timestamp is written.
        if (manager.isStateSaved || manager.isDestroyed) {
            return
        }
        super.show(manager, tag)
        // Remember when a general dialog was last shown
        AppPreferences.getInstance()
            .newEditor()
            .putLong("pref_general_dialog_last_shown", currentTimeSeconds())
            .apply()
    }

}
