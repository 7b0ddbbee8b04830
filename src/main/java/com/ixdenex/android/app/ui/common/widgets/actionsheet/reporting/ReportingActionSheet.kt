/*
 * Builds and shows a list-style action sheet offering three report reasons, then chains a
 * reporting dialog for the chosen reason. A tap first calls the selection callback and then opens
 * showReportingDialog with the reason's slug, the optional hint and the submit and dismiss
 * callbacks. The dismiss callback gets a Layer value naming the step that closed: 1 for the
 * options sheet and 2 for the elaboration dialog.
 */
package com.ixdenex.android.app.ui.common.widgets.actionsheet.reporting

import androidx.fragment.app.FragmentManager
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.dialog.showReportingDialog
import com.ixdenex.android.app.ui.common.widgets.actionsheet.ActionSheet
import com.ixdenex.android.domain.entity.social.ixdenex.ReportType
import sharesheet.ShareSection

class ReportingActionSheet {

    /**
     * The value is what onReportDismissListener receives.
     */
    enum class Layer(val value: Int) {
        OPTIONS(1),
        ELABORATION(2)
    }

    companion object {

        fun show(
                fragmentManager: FragmentManager,
                tag: String = "report_action_sheet",
                fieldHint: String? = null,
                onReportTypeSelectedListener: (ShareSection.ShareAction) -> Unit,
                onReportSubmitListener: (String, ShareSection.ShareAction) -> Unit,
                onReportDismissListener: (Int) -> Unit
        ): ActionSheet {
            // Each action stores its ReportType slug under "action_sheet_data", and the click
            // handler reads it back from there.
            val actionShow = ShareSection().apply {
                titleRes = R.string.label_reason_for_reporting
                // All three set hasFollowUpDialogs, so ActionSheet cancels itself on a tap and
                // withholds onDismissed; Layer.OPTIONS is then reported only when the user leaves
                // without choosing a reason.
                items = listOf(
                        ShareSection.ShareAction(
                                id = R.id.report_spam,
                                title = R.string.label_report_spam,
                                extras = mapOf("action_sheet_data" to ReportType.SPAM.slug),
                                hasFollowUpDialogs = true
                        ),
                        ShareSection.ShareAction(
                                id = R.id.report_inappropriate,
                                title = R.string.label_report_inappropriate,
                                extras = mapOf("action_sheet_data" to ReportType.INAPPROPRIATE.slug),
                                hasFollowUpDialogs = true
                        ),
                        ShareSection.ShareAction(
                                id = R.id.report_others,
                                title = R.string.label_flag_others,
                                extras = mapOf("action_sheet_data" to ReportType.OTHERS.slug),
                                hasFollowUpDialogs = true
                        )
                )
            }

            val dialog = ActionSheet.create(
                    items = listOf(actionShow),
                    type = ActionSheet.Type.LIST,
                    tag = tag,
                    listener = object : ActionSheet.ActionSheetListener {
                        override fun onDismissed() {
                            onReportDismissListener.invoke(Layer.OPTIONS.value)
                        }

                        override fun onActionSheetItemClick(item: ShareSection.ShareAction, dialog: ActionSheet) {
                            when (item.id) {
                                // Any other id is ignored, and nothing is opened for it.
                                R.id.report_spam, R.id.report_inappropriate, R.id.report_others -> {
                                    onReportTypeSelectedListener.invoke(item)

                                    fragmentManager.showReportingDialog {
                                        // The !! and the cast hold because every action built
                                        // above carries a String under this key.
                                        val reportType = item.extras!!["action_sheet_data"] as String
                                        setReportType(reportType)
                                        // With no hint given, setHint isn't called at all.
                                        if (fieldHint != null)
                                            setHint(fieldHint)

                                        setOnSubmitListener {
                                            // Null submitted text reaches the callback as an empty
                                            // string.
                                            onReportSubmitListener.invoke(it.orEmpty(), item)
                                        }
                                        setOnDismissListener { onReportDismissListener.invoke(Layer.ELABORATION.value) }
                                    }
                                }
                            }
                        }
                    }
            )

            // If a fragment with this tag already exists, the new sheet is not shown but is still
            // returned.
            dialog.showIfNotShown(fragmentManager)
            return dialog
        }
    }
}
