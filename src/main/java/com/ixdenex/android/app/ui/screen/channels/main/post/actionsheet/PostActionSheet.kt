/*
 * Shows a share sheet for one channel post. Its share targets come from installed apps that accept
 * a plain-text send. Its other actions are copy link, plus pin or unpin, edit and delete, or
 * report, depending on the current user and the arguments. Share and copy-link selections go
 * through the view model, whose state events drive a progress dialog, an error toast, a clipboard
 * copy or a PostShareHelper share. Edit, pin, delete and report selections call callbacks supplied
 * by the host and then dismiss. The callbacks live only in fields and are cleared in
 * onDestroyView, so the host must set them again on any new instance.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.actionsheet

import android.app.Dialog
import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.ContextThemeWrapper
import androidx.fragment.app.viewModels
import analytics.Analytics
import analytics.toShareMethod
import app.analytics.events.ChannelPostEvent
import app.errors.ErrorMessageMapper
import app.event2.OneTimeEventObserver as EventObserver
import app.user.currentUserId
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.showCustomToast
import com.ixdenex.android.app.ui.common.widgets.actionsheet.ActionSheet
import com.ixdenex.android.app.ui.screen.feed.ShareTarget
import com.ixdenex.android.domain.entity.social.channels.ChannelPost
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import sharesheet.ShareSection
import sharesheet.ShareSheetDialog
import java.util.UUID

@AndroidEntryPoint(androidx.appcompat.app.AppCompatDialogFragment::class)
class PostActionSheet : Hilt_PostActionSheet(), ShareSection.ShareAction.ShareActionListener {
    @Inject
    lateinit var postShareHelper: PostShareHelper

    companion object {

        /**
         * The keys "post" and "show_pinned_action" must match the lazy reads below, because those
         * reads go back to the arguments bundle by the same strings.
         */
        fun newInstance(channelPost: ChannelPost, showPinnedAction: Boolean): PostActionSheet {
            val args = Bundle()
            args.putSerializable("post", channelPost)
            args.putBoolean("show_pinned_action", showPinnedAction)
            val sheet = PostActionSheet()
            sheet.arguments = args
            return sheet
        }
    }

    /**
     * The read is lazy, so it happens on first use after the arguments are attached;
     * requireArguments throws if the sheet was built without newInstance.
     */
    private val postLazy = lazy { requireArguments().getSerializable("post") as ChannelPost }
    private val channelPost by postLazy

    private val showPinActionLazy = lazy { requireArguments().getBoolean("show_pinned_action") }
    private val showPinAction by showPinActionLazy

    private val viewModel: PostActionSheetViewModel by viewModels()
    private var onDeleteCallback: ((ChannelPost) -> Unit)? = null
    private var onEditCallback: ((ChannelPost) -> Unit)? = null
    private var onPinCallback: ((ChannelPost) -> Unit)? = null
    private var onReportCallback: ((ChannelPost) -> Unit)? = null

    /**
     * Built on first access from onCreateDialog, when requireContext and the current user are
     * available.
     */
    private val itemsLazy = lazy { createItems() }
    private val items by itemsLazy
    /**
     * At most one progress dialog is kept: showProgress reuses it and hideProgress clears it.
     */
    private var progressDialog: ProgressDialog? = null
    private val errorMessageProviderLazy = lazy { ErrorMessageMapper(requireContext()) }
    private val errorMessageProvider by errorMessageProviderLazy

    /**
     * When nothing is showing, this only resets the field, so repeated calls from state handling
     * and onDestroyView do nothing extra.
     */
    private fun hideProgress() {
        progressDialog?.let {
            it.dismiss()
        }
        progressDialog = null
    }

    @Suppress("SameParameterValue")
    private fun showProgress(title: String? = null, message: String? = null) {
        // A local copy allows the smart cast to non-null in the else branch.
        val progressDialog = progressDialog
        if (progressDialog == null) {
            // The title parameter is never passed to show; it only decides below whether the
            // default layout is replaced.
            val dialog =
                ProgressDialog.show(
                    ContextThemeWrapper(
                        context,
                        R.style.NewIxdenexTheme_AlertDialog),
                    null,
                    message)
            dialog?.let {
                // With no title and no message (the Loading state call), the default dialog
                // content is swapped for the dialog_loading layout on a transparent background.
                if (title == null && message == null) {
                    it.window?.setBackgroundDrawableResource(R.color.transparent)
                    it.setContentView(R.layout.dialog_loading)
                }

                // The user cannot dismiss it, so it stays until a Failed or Ready state or
                // onDestroyView calls hideProgress.
                it.setCancelable(false)
                it.setCanceledOnTouchOutside(false)
            }
            this.progressDialog = dialog
        } else {
            // A second Loading state updates the existing dialog instead of stacking another one.
            progressDialog.setMessage(message)
        }
    }

    private fun createItems(): List<ShareSection> {
        val packageManager = requireContext().packageManager
        // Share targets are the activities that accept a plain-text ACTION_SEND; their package
        // names select the share actions.
        val shareTargetActivities =
            packageManager?.let {
                val sendIntent =
                    Intent(Intent.ACTION_SEND, null).apply { type = "text/plain" }
                packageManager.queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY)
            }

        val actionItems = mutableListOf<ShareSection.ShareAction>()
        // Copy link is always added first, so the "more options" section always appears.
        actionItems.add(
            ShareSection.ShareAction(
                id = R.id.post_option_copy_link,
                icon = R.drawable.ic_icon_settings_link_black,
                title = R.string.label_copy_item_link,
                backgroundTint = R.color.off_white))

        // With no current user, copy link is the only non-share action.
        getCurrentUser()?.let { user ->
            if (showPinAction) {
                // Pin and unpin share one id, so onShareAction sends both to onPinCallback, and
                // the host must decide which one applies from the post.
                if (channelPost.isPinned) {
                    actionItems.add(
                        ShareSection.ShareAction(
                            id = R.id.post_option_pin_post,
                            icon = R.drawable.ic_pushpin_cancel_16dp,
                            title = R.string.label_unpin_post,
                            backgroundTint = R.color.off_white))
                } else {
                    actionItems.add(
                        ShareSection.ShareAction(
                            id = R.id.post_option_pin_post,
                            icon = R.drawable.ic_outline_push_pin_16,
                            title = R.string.label_pin_post,
                            backgroundTint = R.color.off_white))
                }
            }
            // The post owner gets edit and delete; any other user gets report instead.
            if (user.id == channelPost.owner?.id) {
                actionItems.add(
                    ShareSection.ShareAction(
                        id = R.id.post_option_edit_post,
                        icon = R.drawable.ic_edit_16dp,
                        title = R.string.label_edit_post,
                        backgroundTint = R.color.off_white))
                actionItems.add(
                    ShareSection.ShareAction(
                        id = R.id.post_option_delete_post,
                        icon = R.drawable.ico_primary_delete,
                        title = R.string.label_delete_post,
                        backgroundTint = R.color.off_white,
                        textColor = R.color.black))
            } else {
                actionItems.add(
                    ShareSection.ShareAction(
                        id = R.id.post_option_report_post,
                        icon = R.drawable.ic_alert_16dp,
                        title = R.string.label_report_post,
                        backgroundTint = R.color.off_white))
            }
        }

        // The package names of matching activities select the share actions; a null query result
        // becomes an empty list.
        val shareActions =
            ShareSection.getActionsForPackage(
                shareTargetActivities?.mapNotNull { it.activityInfo.packageName }.orEmpty())

        val shareLayout = mutableListOf<ShareSection>()
        // The share section comes before the options section and is left out when no installed
        // package maps to an action.
        if (shareActions.isNotEmpty()) {
            shareLayout.add(
                ShareSection().apply {
                    items = shareActions
                    titleRes = R.string.label_action_share
                })
        }
        if (actionItems.isNotEmpty()) {
            shareLayout.add(
                ShareSection().apply {
                    items = actionItems
                    titleRes = R.string.label_more_options
                })
        }
        return shareLayout.toList()
    }

    /**
     * Failed shows a toast but leaves the sheet open, so the user can pick again; Ready finishes
     * either the copy or the share and then closes the sheet.
     */
    private fun handleViewState(state: PostActionSheetViewModel.ShareState) {
        when (state) {
            PostActionSheetViewModel.ShareState.Loading -> {
                showProgress()
            }
            is PostActionSheetViewModel.ShareState.Failed -> {
                hideProgress()
                val message: String = errorMessageProvider.messageForErrorCode(state.errorCode)
                requireContext().showCustomToast(message, requireActivity())
            }
            is PostActionSheetViewModel.ShareState.Ready -> {
                hideProgress()

                if (state.actionSheetItem.id == R.id.post_option_copy_link) {
                    val clipboard = activity?.getSystemService(
                        Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    // The clip label is a random UUID; only the URL from the view model is the
                    // copied content.
                    val clip = ClipData.newPlainText(UUID.randomUUID().toString(), state.url)
                    clipboard?.setPrimaryClip(clip)
                    requireContext()
                        .showCustomToast(
                            getString(R.string.label_share_copy_clipboard),
                            requireActivity())
                } else {
                    postShareHelper.share(state.actionSheetItem, state.url)
                }
                dismiss()
            }
        }
    }

    /**
     * Share targets and "share more" ask the view model for a link and log analytics. Copy link
     * asks the view model without analytics. The edit, pin, delete and report ids call their
     * callback and dismiss. Any other id is ignored.
     */
    override fun onShareAction(item: ShareSection.ShareAction) {
        val actionId = item.id
        val shareTarget = ShareTarget.fromResourceId(item.id)

        // Because && binds tighter than ||, this reads as (a known share target whose resource id
        // matches) or the share-more action.
        if (shareTarget != null && actionId == shareTarget.resourceId ||
            actionId == R.id.action_share_more) {
            viewModel.shareChannelPost(item)

            val socialMediaName =
                channelPost.imageMetadata?.hyperLink
                    ?: channelPost.previewMetadata?.hyperLink
            // The share event is tracked as soon as the share is requested, before the view model
            // reports success or failure.
            Analytics.getEventTrackers().track(
                event =
                    ChannelPostEvent.PostShare(
                        channelId = channelPost.channelId,
                        method = item.id.toShareMethod(),
                        postId = channelPost.postId,
                        currentUserId()))
        } else if (actionId == R.id.post_option_copy_link) {
            viewModel.shareChannelPost(item)
        } else if (actionId == R.id.post_option_edit_post) {
            onEditCallback?.invoke(channelPost)
            dismiss()
        } else if (actionId == R.id.post_option_pin_post) {
            onPinCallback?.invoke(channelPost)
            dismiss()
        } else if (actionId == R.id.post_option_delete_post) {
            onDeleteCallback?.invoke(channelPost)
            dismiss()
        } else if (actionId == R.id.post_option_report_post) {
            onReportCallback?.invoke(channelPost)
            dismiss()
        }
    }

    /**
     * A null listener is allowed; the matching action then only dismisses the sheet.
     */
    fun setOnDeleteListener(listener: ((ChannelPost) -> Unit)?) {
        onDeleteCallback = listener
    }

    fun setOnEditListener(listener: ((ChannelPost) -> Unit)?) {
        onEditCallback = listener
    }

    fun setOnReportListener(listener: ((ChannelPost) -> Unit)?) {
        onReportCallback = listener
    }

    fun setOnPinListener(listener: ((ChannelPost) -> Unit)?) {
        onPinCallback = listener
    }

    /**
     * dismissOnSelect is false so the sheet stays open while a share link loads; handleViewState
     * and onShareAction dismiss it themselves.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =
            ShareSheetDialog(
                requireContext(),
                items,
                type = ActionSheet.Type.ICON,
                null)
        dialog.listener = this
        dialog.dismissOnSelect = false

        // The fragment is the lifecycle owner, so state events are delivered only while it is
        // started.
        viewModel.state.observe(this, EventObserver(::handleViewState))

        return dialog
    }

    /**
     * Clearing the callbacks stops the sheet from holding the host's lambdas after its view is
     * gone, and any progress dialog still showing is closed.
     */
    override fun onDestroyView() {
        onDeleteCallback = null
        onPinCallback = null
        onEditCallback = null
        onReportCallback = null
        hideProgress()

        super.onDestroyView()
    }
}
