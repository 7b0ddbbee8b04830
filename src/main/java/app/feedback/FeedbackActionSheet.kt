/*
 * Builds and shows a list-style action sheet that offers five feedback categories, and routes a
 * tap on any of them to callbacks the caller supplies. showFeedbackSheet puts the actions into one
 * ShareSection, wraps the three callbacks in FeedbackClickListener and shows the sheet. The
 * listener then matches the tapped action's id against the same five ids and fires the callbacks
 * in a fixed order.
 */
package app.feedback

import androidx.fragment.app.FragmentManager
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.actionsheet.ActionSheet
import sharesheet.ShareSection

class FeedbackActionSheet {
    companion object {
        /**
         * The tag is passed to ActionSheet.create along with the section and the listener. The
         * created sheet is returned after the show request so the caller can keep a reference to
         * it.
         */
        fun showFeedbackSheet(
            fragmentManager: FragmentManager,
            tag: String = "feedback_action_sheet",
            onFeedbackTypeSelectedListener: (ShareSection.ShareAction) -> Unit,
            onFeedbackSubmitListener: (ShareSection.ShareAction) -> Unit,
            onFeedbackDismissListener: () -> Unit
        ): ActionSheet {
            val sheet = ActionSheet.create(
                listOf(
                    ShareSection().apply {
                        titleRes = R.string.label_give_feedback
                        // Each action's id is what FeedbackClickListener matches on. A category
                        // added here also needs its id added to the when in
                        // onActionSheetItemClick, or taps on it are ignored.
                        items = (
                            listOf(
                                ShareSection.ShareAction(
                                    id = R.id.feedback_nudity_sexual_activity,
                                    title = R.string.message_nudity_sexual_activity
                                ),
                                ShareSection.ShareAction(
                                    id = R.id.feedback_hate_speech_symbols,
                                    title = R.string.message_hate_speech_symbols
                                ),
                                ShareSection.ShareAction(
                                    id = R.id.feedback_bullying_harassment,
                                    title = R.string.message_bullying_harassment
                                ),
                                ShareSection.ShareAction(
                                    id = R.id.feedback_violence_dangerous_orgs,
                                    title = R.string.message_violence_dangerous_orgs
                                ),
                                ShareSection.ShareAction(
                                    id = R.id.feedback_intellectual_property_violation,
                                    title = R.string.message_intellectual_property_violation
                                )
                            )
                        )
                    }
                ),
                ActionSheet.Type.LIST,
                tag,
                listener = FeedbackClickListener(
                    onFeedbackTypeSelectedListener,
                    onFeedbackSubmitListener,
                    onFeedbackDismissListener
                )
            )

            sheet.showIfNotShown(fragmentManager)
            return sheet
        }

        class FeedbackClickListener(
            private val onFeedbackTypeSelectedListener: (ShareSection.ShareAction) -> Unit,
            private val onFeedbackSubmitListener: (ShareSection.ShareAction) -> Unit,
            private val onFeedbackDismissListener: () -> Unit
        ) : ActionSheet.ActionSheetListener {
            override fun onActionSheetItemClick(clickedItem: ShareSection.ShareAction, dialog: ActionSheet) {
                // Only the five feedback ids are handled. A click with any other id falls through
                // the when and triggers no callback.
                when (clickedItem.id) {
                    R.id.feedback_nudity_sexual_activity,
                    R.id.feedback_hate_speech_symbols,
                    R.id.feedback_bullying_harassment,
                    R.id.feedback_violence_dangerous_orgs,
                    R.id.feedback_intellectual_property_violation -> {
                        // The same clicked action goes to the selection callback and then to the
                        // submit callback, and the dismiss callback runs last. One tap therefore
                        // selects, submits and dismisses in a single step.
                        onFeedbackTypeSelectedListener.invoke(clickedItem)
                        onFeedbackSubmitListener.invoke(clickedItem)
                        onFeedbackDismissListener.invoke()
                    }
                }
            }

            override fun onDismissed() {
            }
        }
    }
}
