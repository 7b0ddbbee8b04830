/*
 * Runs the feedback popups for one activity: a crash-report prompt, a rating prompt limited to
 * once per day, follow-up option dialogs, and thank-you dialogs whose text can carry a clickable
 * settings link. The crash path runs from displayCrashDialogIfNeeded through the crash dialog and
 * the crash option dialog to a success dialog. The general path runs from
 * checkToDisplayGeneralDialog to the rating dialog. From there, "ask me later" leads to the
 * help-improve dialog, and a rating goes to the caller, who can continue with
 * displayGeneralFeedbackOptionDialog and its success dialog. The three callback fields are shared
 * by every dialog, so the setters should be called before any flow starts.
 */
package com.ixdenex.android.app.ui.screen.feedback

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import analytics.Analytics
import dispatchers.DispatcherProvider
import app.coroutines.AppDispatcherProvider as DefaultDispatcherProvider
import app.user.currentUserId
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.currentTimeSeconds
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.app.util.CrashChecker
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.Type
import com.ixdenex.android.component.metrics.events.types.FeedbackEvent
import com.ixdenex.android.domain.entity.social.ixdenex.FeedbackRating
import com.ixdenex.android.domain.entity.social.ixdenex.FeedbackType
import com.ixdenex.android.domain.usecase.social.auth.SkipLoginChecker
import com.ixdenex.android.domain.usecase.social.auth.executeCoroutine
import kotlinx.coroutines.launch

/**
 * The activity supplies the strings, colors and supportFragmentManager that every dialog here
 * uses.
 */
class FeedbackFlowHelper(private val activity: FragmentActivity) {

    /**
     * Each callback defaults to a no-op lambda, so the flows run even if a setter is never called;
     * calling a setter again replaces the earlier callback.
     */
    private var onSettingsClicked: () -> Unit = {}
    private var onDismiss: () -> Unit = {}
    private var onDisplay: () -> Unit = {}

    /**
     * The dialog is not cancelable, so the user has to pick a button. The primary button logs
     * SendReport and moves on to the option dialog, while the secondary button only logs
     * DoNotSend.
     */
    private fun displayCrashDialog() {
        val dialog = CommonDialog.create(
            title = activity.getString(R.string.title_report_crash),
            message = activity.getString(R.string.message_report_crash),
            primaryAction = activity.getString(R.string.label_button_send_crash_report),
            secondaryAction = activity.getString(R.string.label_button_cancel_crash_report),
            image = R.drawable.ic_crash_report,
            showMethod = CommonDialog.ShowMethod.NORMAL,
            cancelable = false
        )
        dialog.setOnPrimaryAction {
            Analytics.getEventTrackers().track(FeedbackEvent.PopUpFeedbackEvent.CrashFeedback(Type.FeedbackAnswer.SendReport, currentUserId()))
            displayCrashFeedbackOptionDialog()
        }
        dialog.setOnSecondaryAction {
            Analytics.getEventTrackers().track(FeedbackEvent.PopUpFeedbackEvent.CrashFeedback(Type.FeedbackAnswer.DoNotSend, currentUserId()))
        }
        dialog.setOnDismiss {
            onDismiss()
        }

        // onDisplay fires right after the show request, whatever showIfNeeded decides.
        dialog.showIfNeeded(activity.supportFragmentManager)
        onDisplay()
    }

    /**
     * Submitting the crash option form leads to the crash thank-you dialog; no cancel handler is
     * attached here.
     */
    private fun displayCrashFeedbackOptionDialog() {
        val dialog = FeedbackOptionDialog.newInstance(FeedbackType.CRASH_FEEDBACK)
        dialog.setOnSubmit {
            displayCrashFeedbackSuccessDialog()
        }
        dialog.showFeedbackDialog(activity.supportFragmentManager)
    }

    private fun displayCrashFeedbackSuccessDialog() {
        val messageSuccess = activity.getString(R.string.message_crash_feedback_success)
        // Text linkify
        val messageSpanned = SpannableString(messageSuccess)

        // The dialog gets the same SpannableString instance that applySettingsLink then decorates
        // after creation.
        val dialog = CommonDialog.create(
            title = activity.getString(R.string.title_feedback_success),
            message = messageSpanned,
            primaryAction = activity.getString(R.string.label_done),
            secondaryAction = null,
            showMethod = CommonDialog.ShowMethod.NORMAL,
            image = R.drawable.ic_feedback_success_home,
            cancelable = false
        )

        // CrashReport is the source logged if the user taps the settings link in this dialog.
        applySettingsLink(dialog, messageSuccess, messageSpanned, Source.Feedback.CrashReport)
        dialog.setOnPrimaryAction {
            Analytics.getEventTrackers().track(FeedbackEvent.PopUpFeedbackEvent.ThankYouPage(Type.FeedbackAnswer.Done, Source.Feedback.CrashReport))
        }

        dialog.showIfNeeded(activity.supportFragmentManager)
    }

    private fun displayGeneralFeedbackSuccessDialog() {
        val messageSuccess = activity.getString(R.string.message_general_feedback_success)
        // Text linkify
        val messageSpanned = SpannableString(messageSuccess)

        val dialog = CommonDialog.create(
            title = activity.getString(R.string.title_feedback_success),
            message = messageSpanned,
            primaryAction = activity.getString(R.string.label_got_it),
            secondaryAction = null,
            showMethod = CommonDialog.ShowMethod.NORMAL,
            image = R.drawable.ic_feedback_success_home,
            cancelable = false
        )

        dialog.setOnPrimaryAction {
            Analytics.getEventTrackers().track(FeedbackEvent.PopUpFeedbackEvent.ThankYouPage(Type.FeedbackAnswer.Done, Source.Feedback.General))
        }
        // This success dialog reports its dismissal through onDismiss, the same as the
        // help-improve dialog.
        dialog.setOnDismiss {
            onDismiss()
        }

        applySettingsLink(dialog, messageSuccess, messageSpanned, Source.Feedback.General)
        dialog.showIfNeeded(activity.supportFragmentManager)
    }

    /**
     * The impression is logged before the dialog is built. The link label comes from
     * label_settings_span, not label_action_settings, and the inline span below calls
     * onSettingsClicked and dismisses without logging an analytics event.
     */
    private fun displayHelpImproveIxdenexDialog() {
        Analytics.getEventTrackers().track(FeedbackEvent.PageImpressionEvent.GeneralFeedback(currentUserId()))
        val message = activity.getString(R.string.message_help_improve_ixdenex)
        // Text linkify
        val messageSpanned = SpannableString(message)
        val dialog = CommonDialog.create(
            title = activity.getString(R.string.title_help_improve_ixdenex),
            message = messageSpanned,
            primaryAction = activity.getString(R.string.label_got_it),
            secondaryAction = null,
            showMethod = CommonDialog.ShowMethod.NORMAL,
            image = R.drawable.ic_help_improve_ixdenex,
            cancelable = false
        )
        dialog.setOnDismiss {
            onDismiss()
        }

        // Settings link
        val primaryColor =
            ContextCompat.getColor(activity, R.color.ixdenex_action_hashtag)
        val settingsText = activity.getString(R.string.label_settings_span)
        // indexOf searches the plain message and returns -1 when the localized label is absent, in
        // which case no spans are set and the text shows unstyled. For example, with the message
        // "Open Settings now" and the label "Settings", the start is 5 and the end is 13, with the
        // end exclusive.
        val settingsStart = message.indexOf(settingsText)
        if (settingsStart >= 0) {
            val settingsEnd = settingsStart + settingsText.length
            val colorTextSpan = ForegroundColorSpan(primaryColor)
            // The clickable span and the color span cover the same range. SPAN_EXCLUSIVE_EXCLUSIVE
            // keeps text inserted at either edge outside the link.
            messageSpanned.setSpan(
                object : ClickableSpan() {
                    override fun onClick(textView: View) {
                        onSettingsClicked()
                        dialog.dismiss()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // ClickableSpan underlines its text by default; turning that off leaves
                        // only the color span to mark the link.
                        ds.isUnderlineText = false
                    }
                },
                settingsStart,
                settingsEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            messageSpanned.setSpan(
                colorTextSpan,
                settingsStart,
                settingsEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        dialog.showIfNeeded(activity.supportFragmentManager)
    }

    /**
     * Shared by both success dialogs. It finds the label_action_settings text inside the message,
     * then makes that range clickable through SettingsLinkSpan and tints it; if the label isn't
     * found, the spanned text is left unchanged.
     */
    private fun applySettingsLink(dialog: CommonDialog, text: String, spanned: SpannableString, source: Source) {
        val primaryColor =
            ContextCompat.getColor(activity, R.color.ixdenex_action_hashtag)
        val settingsText = activity.getString(R.string.label_action_settings)
        val settingsStart = text.indexOf(settingsText)
        if (settingsStart >= 0) {
            val settingsEnd = settingsStart + settingsText.length
            val colorTextSpan = ForegroundColorSpan(primaryColor)
            spanned.setSpan(
                SettingsLinkSpan(source, this, dialog),
                settingsStart,
                settingsEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanned.setSpan(
                colorTextSpan,
                settingsStart,
                settingsEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * The coroutine runs in the owner's lifecycleScope and is cancelled with it. The skip-login
     * check runs through the given dispatcher provider, and the prompt is considered only for a
     * logged-in user or when skipping login is allowed.
     */
    fun checkToDisplayGeneralDialog(
        lifecycleOwner: LifecycleOwner,
        canSkipLogin: SkipLoginChecker,
        onRatingSubmit: (FeedbackRating) -> Unit,
        dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider
    ) {
        lifecycleOwner.lifecycleScope.launch {
            val skipLogin = canSkipLogin.executeCoroutine(dispatcherProvider)
            if (UserAuth.isLoggedIn() || skipLogin) {
                val firstLogin = AppPreferences.getInstance().preferences.getBoolean(
                    "pref_key_first_time_login", false
                )
                val firstCreateVideo = AppPreferences.getInstance().preferences.getBoolean(
                    "pref_key_first_time_create_ixdenex", false
                )
                if (firstLogin || firstCreateVideo) {
                    // First login wins over first video, so each call shows at most one prompt;
                    // the first-video flag stays set for a later call.
                    when {
                        firstLogin -> {
                            displayFeedbackRatingDialog(Source.Feedback.FirstLogin, onRatingSubmit)
                            // The flag is cleared right after the display request, even when
                            // displayFeedbackRatingDialog returns early inside its one-day window.
                            AppPreferences.getInstance().newEditor().putBoolean(
                                "pref_key_first_time_login", false
                            ).apply()
                        }
                        else -> {
                            displayFeedbackRatingDialog(Source.Feedback.FirstVideo, onRatingSubmit)
                            AppPreferences.getInstance().newEditor().putBoolean(
                                "pref_key_first_time_create_ixdenex", false
                            ).apply()
                        }
                    }
                }
            }
        }
    }

    fun displayCrashDialogIfNeeded() {
        // Disabling after the display means each enable of the checker yields a single crash
        // prompt.
        if (CrashChecker.INSTANCE.isEnabled) {
            displayCrashDialog()
            CrashChecker.INSTANCE.disable()
        }
    }

    fun displayFeedbackRatingDialog(source: Source, onRatingSubmit: (FeedbackRating) -> Unit) {
        val lastShown = AppPreferences.getInstance().preferences.getLong(
            "pref_general_dialog_last_shown", 0
        )
        val timeNow = currentTimeSeconds()
        // One day in seconds
        val cutOff = timeNow - 86400L

        // A stored 0 means the dialog was never shown. For example, with now at 1000000 the cutoff
        // is 913600: a stored 950000 is newer and returns early, while 900000 lets the dialog
        // show.
        if (lastShown != 0L && lastShown > cutOff) {
            return
        }

        val dialog = FeedbackRatingDialog()
        dialog.setOnCancel {
            // Cancel is logged as AskMeLater and leads to the help-improve dialog rather than
            // ending the flow.
            Analytics.getEventTrackers().track(FeedbackEvent.PopUpFeedbackEvent.GeneralFeedback(Type.FeedbackAnswer.AskMeLater, source, currentUserId()))
            displayHelpImproveIxdenexDialog()
        }
        dialog.setOnRate {
            // The when has no else branch, so adding a FeedbackRating value stops this from
            // compiling until the value is mapped.
            val ratingAnswer = when (it) {
                FeedbackRating.POSITIVE -> Type.FeedbackAnswer.Attitude.Positive
                FeedbackRating.NEGATIVE -> Type.FeedbackAnswer.Attitude.Negative
                FeedbackRating.NEUTRAL -> Type.FeedbackAnswer.Attitude.Neutral
            }
            Analytics.getEventTrackers().track(FeedbackEvent.PopUpFeedbackEvent.GeneralFeedback(ratingAnswer, source, currentUserId()))
            // The rating is logged first and then handed to the caller, which decides what comes
            // next.
            onRatingSubmit(it)
        }
        // onDisplay is called as soon as the rating dialog has been requested.
        dialog.showWithRandomTag(activity.supportFragmentManager)
        onDisplay()
    }

    /**
     * Passes the chosen rating into the general option form. Submitting opens the general
     * thank-you dialog, and cancelling reports through onDismiss.
     */
    fun displayGeneralFeedbackOptionDialog(rating: FeedbackRating) {
        val dialog = FeedbackOptionDialog.newInstance(FeedbackType.GENERAL_FEEDBACK, rating)
        dialog.setOnSubmit {
            displayGeneralFeedbackSuccessDialog()
        }
        dialog.setOnCancel {
            onDismiss()
        }
        dialog.showFeedbackDialog(activity.supportFragmentManager)
    }

    /**
     * A nested class, so it can call the helper's private onSettingsClicked. A click logs a
     * Settings answer tagged with the dialog's source, runs the callback, then closes the dialog.
     */
    private class SettingsLinkSpan(
        private val source: Source,
        private val helper: FeedbackFlowHelper,
        private val dialog: CommonDialog
    ) : ClickableSpan() {
        override fun onClick(textView: View) {
            Analytics.getEventTrackers().track(FeedbackEvent.PopUpFeedbackEvent.ThankYouPage(Type.FeedbackAnswer.Settings, source))
            helper.onSettingsClicked()
            dialog.dismiss()
        }

        /**
         * Removes the default underline so the link is marked only by the color span set alongside
         * it.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    /**
     * Used by the crash dialog, the help-improve dialog, the general success dialog and a
     * cancelled general option form.
     */
    fun setOnDismiss(onDismiss: () -> Unit) {
        this.onDismiss = onDismiss
    }

    /**
     * Fired after the crash dialog and the rating dialog are requested.
     */
    fun setOnDisplay(onDisplay: () -> Unit) {
        this.onDisplay = onDisplay
    }

    /**
     * Reached from the settings link in the help-improve dialog and in both success dialogs.
     */
    fun setOnSettingsClicked(onSettingsClicked: () -> Unit) {
        this.onSettingsClicked = onSettingsClicked
    }
}
