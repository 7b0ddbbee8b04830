/*
 * Shows a bottom sheet for one feed video with two sections: apps that accept a video/mp4 send,
 * and extra actions filtered by the allowed Action set and the video's own flags. Taps come in
 * through onShareAction, which opens navigation or dialogs directly or asks
 * FeedMoreActionSheetViewModel to share, copy a link, download or report. Paths that write media
 * first go through the lazy storage permission handler. onCreateDialog subscribes to four view
 * model streams, and their handlers share one progress dialog and one alert dialog reference,
 * usually ending by dismissing the sheet; onDestroyView clears the held listeners.
 */
package com.ixdenex.android.app.ui.screen.feed.actionsheet

import android.Manifest
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import channels.ChannelNavigator
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.isNetworkConnected
import com.ixdenex.android.app.data.util.showMessage
import com.ixdenex.android.app.model.helper.PermissionCallback
import com.ixdenex.android.app.model.helper.PermissionRequester as PermissionHandler
import com.ixdenex.android.app.model.helper.PermissionRetryCallback
import com.ixdenex.android.app.model.helper.PermissionResultListener
import com.ixdenex.android.app.model.pojo.FeedVideo
import com.ixdenex.android.app.ui.common.dialog.showCommonDialog
import dagger.hilt.android.AndroidEntryPoint
import com.ixdenex.android.app.ui.common.widgets.actionsheet.ActionSheet
import com.ixdenex.android.app.ui.common.widgets.actionsheet.reporting.ReportingActionSheet
import com.ixdenex.android.app.ui.screen.feed.actionsheet.FeedMoreActionSheetViewModel.ReportState
import com.ixdenex.android.app.ui.screen.feed.actionsheet.FeedMoreActionSheetViewModel.ShareLinkState
import com.ixdenex.android.app.ui.screen.feed.actionsheet.FeedMoreActionSheetViewModel.ShareState
import com.ixdenex.android.app.ui.screen.feed.actionsheet.FeedMoreActionSheetViewModel.WatermarkState
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController as withNavController
import com.ixdenex.android.app.util.IxdenexDialogUtils
import com.ixdenex.android.app.util.ShareFeedHelper
import com.ixdenex.android.domain.error.BaseDomainException
import connectivity.showNoConnectionDialog
import app.errors.ErrorMessageMapper as ErrorMessageProvider
import listeners.ValueClickListener
import app.event2.OneTimeEventObserver as EventObserver
import sharesheet.ShareSheetDialog
import sharesheet.ShareSection
import sharesheet.ShareSection.ShareAction
import java.util.UUID

/**
 * Hilt injects into this dialog fragment through the generated base class, and implementing
 * ShareActionListener lets the ShareSheetDialog report each tapped row straight back to
 * onShareAction.
 */
@AndroidEntryPoint(AppCompatDialogFragment::class)
class FeedMoreActionSheet2 : Hilt_FeedMoreActionSheet2(), ShareAction.ShareActionListener {

    companion object {

        /**
         * The video and set go into the bundle under "video" and "action_set", the same keys the
         * lazy feedVideo and actionSet properties read back with getSerializable.
         */
        fun newInstance(feedVideo: FeedVideo, actionSet: Set<Action>): FeedMoreActionSheet2 {
            return FeedMoreActionSheet2().apply {
                arguments = bundleOf(
                    "video" to feedVideo,
                    "action_set" to actionSet
                )
            }
        }
    }

    /**
     * Each value gates rows in the more-options section only; ADD_REMOVE_CHANNEL adds two rows,
     * add and remove, while the share section is never filtered by this set.
     */
    enum class Action {
        COPY_LINK, ADD_REMOVE_CHANNEL, DOWNLOAD_VIDEO, TOGGLE_PRIVACY, DELETE, REPORT
    }

    /**
     * Holds only the most recent alert or confirm dialog; each new show replaces the reference,
     * and dismissProgress dismisses whatever it points to.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * One progress dialog is reused across state updates: showProgress creates it only while this
     * is null and otherwise changes its message.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Built on first use, so the fragment must already be attached; it asks only for
     * WRITE_EXTERNAL_STORAGE, and every callback checks isAdded because a result can arrive after
     * the sheet has been detached.
     */
    private val permissionHandler by lazy {
        PermissionHandler(
            this,
            object :PermissionCallback{
                // The rationale dialog wraps the pending request; the positive button retries it
                // and any other button cancels it, so the request is always resolved one way or
                // the other.
                override fun showRationale(request: PermissionRetryCallback) {
                    if (isAdded) {
                        showConfirmDialog(
                            "",
                            getString(R.string.message_access_ext_storage_rationale),
                            getString(R.string.label_button_ok),
                            getString(R.string.label_button_cancel),
                            object :ValueClickListener<PermissionRetryCallback>(request) {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    when (which) {
                                        DialogInterface.BUTTON_POSITIVE -> {
                                            getValue().retry()
                                        }
                                        else -> getValue().cancel()
                                    }
                                }
                            })
                    }
                }

                // Messages here go through showToast, which opens a message dialog on the activity
                // rather than a toast.
                override fun onDenied() {
                    if (isAdded) {
                        showToast(getString(R.string.message_access_ext_storage_blocked))
                    }
                }

                override fun onGranted() {
                    if (isAdded) {
                        showToast(getString(R.string.message_access_ext_storage_denied))
                    }
                }
            },
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        )
    }

    /**
     * Scoped to this fragment, so the view model and its streams survive configuration changes
     * while the sheet stays in the fragment manager.
     */
    private val viewModel: FeedMoreActionSheetViewModel by viewModels()

    /**
     * The cast has no fallback: a sheet created without a "video" argument throws on first access,
     * so instances should come from newInstance.
     */
    private val feedVideo by lazy { requireArguments().getSerializable("video") as FeedVideo }
    /**
     * Evaluated on first access from onCreateDialog, so the package query and the action filtering
     * run once per fragment instance.
     */
    private val items by lazy { buildItems() }
    private val errorMessageProvider by lazy { ErrorMessageProvider(requireContext()) }
    /**
     * Falls back to every Action when the argument is missing or not a Set; for example, a bundle
     * without "action_set" offers all six actions, still subject to the video's mutable, deletable
     * and reportable flags.
     */
    private val actionSet by lazy {
        requireArguments().getSerializable("action_set") as? Set<Action> ?: Action.values().toSet()
    }
    /**
     * Takes the fragment itself and performs the final share step for ShareState.Ready as well as
     * the extra options prompt for the feed_share_facebook item.
     */
    private val shareFeedHelper by lazy { ShareFeedHelper(this) }

    /**
     * Called with the video after a successful report; cleared in onDestroyView.
     */
    var onVideoRemovedListener: ((FeedVideo) -> Unit)? = null

    /**
     * Also dismisses the last alert dialog, which is why each state handler calls this before
     * showing a new dialog; alertDialog itself keeps its reference after dismissal.
     */
    private fun dismissProgress() {
        progressDialog?.dismiss()
        progressDialog = null
        alertDialog?.dismiss()
    }

    /**
     * Stores the result in alertDialog, so a later dismissProgress closes this dialog too;
     * activity is passed as is and may be null here, unlike showConfirmDialog which requires it.
     */
    fun showDialog(
        title: String? = null,
        message: String? = null,
        listener: DialogInterface.OnClickListener? = null,
        dismissListener: DialogInterface.OnDismissListener? = null
    ) {
        alertDialog =
            IxdenexDialogUtils.showMessageDialog(activity, title, message, listener, dismissListener)
    }

    private fun showErrorDialog() {
        showNoConnectionDialog(this)
    }

    /**
     * Passes null and false for the remaining IxdenexDialogUtils options positionally, so the
     * argument order must match that method's parameter list.
     */
    private fun showConfirmDialog(
        title: String?,
        message: String?,
        positiveLabel: String?,
        negativeLabel: String?,
        listener: DialogInterface.OnClickListener?
    ) {
        alertDialog = IxdenexDialogUtils.showConfirmDialog(
            requireActivity(), title, message, positiveLabel, negativeLabel, null, false, null, listener, null
        )
    }

    /**
     * The title is never passed to ProgressDialog.show; it only selects the layout: with neither
     * title nor message the content becomes the bare loading layout on a transparent window, e.g.
     * showProgress() from a Loading state gives a spinner only.
     */
    private fun showProgress(title: String? = null, message: String? = null) {
        if(progressDialog == null) {
            val dialog = ProgressDialog.show(ContextThemeWrapper(context, R.style.NewIxdenexTheme_AlertDialog), null, message)
            if (title == null && message == null) {
                // Bare loading indicator without any text
                dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
                dialog?.setContentView(R.layout.dialog_loading)
            }
            progressDialog = dialog
        } else {
            // An existing dialog is reused, so repeated Downloading or Loading updates change its
            // text instead of stacking new dialogs.
            progressDialog?.setMessage(message)
        }
    }

    private fun showToast(message: String?) {
        IxdenexDialogUtils.showMessageDialog(requireActivity(), null, message, null, null)
    }

    /**
     * Always returns exactly two sections, share targets first and more options second; either
     * list may be empty.
     */
    private fun buildItems(): List<ShareSection> {
        // Apps that accept ACTION_SEND for video/mp4; their package names feed the share
        // section, and a null package manager gives an empty list.
        val packageNames = requireContext().packageManager?.queryIntentActivities(Intent(
                Intent.ACTION_SEND,
        null).apply { type = "video/mp4" }, 0)?.mapNotNull { it.activityInfo.packageName } ?: emptyList()

        // Installed package names become the share actions of the first section; this is the only
        // input to that section.
        val shareItems = ShareSection.getActionsForPackage(packageNames)

        // Rows are added in a fixed order here, so the sheet's order doesn't depend on the set's
        // iteration order.
        val moreItems = mutableListOf<ShareAction>()
        if (actionSet.contains(Action.COPY_LINK)) {
            moreItems.add(
                ShareAction(
                    R.id.feed_option_copy_link,
                    R.drawable.ic_icon_settings_link_black,
                    R.string.label_copy_item_link,
                    R.color.off_white
                )
            )
        }
        if (actionSet.contains(Action.ADD_REMOVE_CHANNEL)) {
            moreItems.add(
                ShareAction(
                    R.id.feed_option_add,
                    R.drawable.ic_channel_16dp,
                    R.string.label_add_to_channels,
                    R.color.off_white
                )
            )

            moreItems.add(
                ShareAction(
                    R.id.feed_option_remove,
                    R.drawable.ic_remove,
                    R.string.label_remove_from_channels,
                    R.color.off_white
                )
            )
        }
        if (actionSet.contains(Action.DOWNLOAD_VIDEO)) {
            moreItems.add(
                ShareAction(
                    R.id.feed_option_save,
                    R.drawable.ic_save_16dp,
                    R.string.label_download_ixdenex,
                    R.color.off_white
                )
            )
        }

        // The privacy row appears only for mutable videos and offers the opposite state: a private
        // video gets make-public, a public one make-private.
        if (actionSet.contains(Action.TOGGLE_PRIVACY) && feedVideo.mutable) {
            if (feedVideo.info.privacy) {
                moreItems.add(
                    ShareAction(
                        R.id.feed_option_make_public,
                        R.drawable.ic_icon_social_privacy_active_grey,
                        R.string.label_make_public,
                        R.color.off_white,
                        R.color.black
                    )
                )
            } else {
                moreItems.add(
                    ShareAction(
                        R.id.feed_option_make_private,
                        R.drawable.ic_icon_social_privacy_inactive_grey,
                        R.string.label_make_private,
                        R.color.off_white,
                        R.color.black
                    )
                )
            }
        }
        // Delete and report also require the video's own deletable and reportable flags, so an
        // allowed Action can still yield no row.
        if (actionSet.contains(Action.DELETE) && feedVideo.deletable) {
            moreItems.add(
            ShareAction(
            R.id.feed_option_delete,
            R.drawable.ico_primary_delete,
            R.string.label_delete_ixdenex,
            R.color.off_white,
            R.color.black
        )
        )
        }
        if (actionSet.contains(Action.REPORT) && feedVideo.reportable) {
            moreItems.add(
                ShareAction(
                    R.id.feed_option_report,
                    R.drawable.ic_alert_16dp,
                    R.string.label_report_item_ixdenex,
                    R.color.off_white
                )
            )
        }

        return arrayOf(
            ShareSection().apply {
                items = shareItems
                titleRes = R.string.label_action_share
            },
            ShareSection().apply {
                items = moreItems
                titleRes = R.string.label_more_options
            }
        ).toList()
    }

    /**
     * Progress below 1.0 shows the processing text; at 1.0 or above the downloading string is
     * formatted with the progress value, e.g. 0.5 shows processing while 3.0 shows downloading
     * with 3.0 as its argument.
     */
    private fun onDownloadStateChanged(state: WatermarkState) {
        when (state) {
            is WatermarkState.Downloading -> {
                val progress = state.progress
                val message = when {
                    progress < 1.0f -> getString(R.string.message_processing)
                    else -> getString(R.string.message_downloading, progress)
                }
                showProgress(message = message)
            }
            // The message dialog is created on the activity, so it is still shown after dismiss()
            // closes this sheet.
            WatermarkState.Completed -> {
                dismissProgress()
                showDialog(message = getString(R.string.message_downloaded))
                dismiss()
            }
            is WatermarkState.Fail -> {
                val errorCode = state.errorCode
                dismissProgress()
                val message = errorMessageProvider.messageForErrorCode(errorCode)
                // Appends the raw code in hexadecimal below the mapped message; e.g. errorCode 255
                // adds "Error: 0xff".
                showDialog(message = "$message\n\nError: 0x${errorCode.toString(16)}")
                dismiss()
            }
            else -> {
            }
        }
    }

    /**
     * Loading shows the bare spinner; Success reports the video to the owner through
     * onVideoRemovedListener and then closes the sheet.
     */
    private fun onReportStateChanged(state: ReportState) {
        when (state) {
            ReportState.Loading -> {
                showProgress()
            }
            ReportState.Success -> {
                dismissProgress()
                onVideoRemovedListener?.invoke(feedVideo)
                dismiss()
            }
            is ReportState.Fail -> {
                dismissProgress()
                // The retry button resends the same video id and reason with a null comment, which
                // starts the Loading state again; any other button closes the sheet.
                showConfirmDialog(
                    getString(R.string.title_report_ixdenex_fail),
                    getString(R.string.message_report_ixdenex_fail),
                    getString(R.string.label_button_ok),
                    getString(R.string.label_button_cancel),
                    DialogInterface.OnClickListener { _, which ->
                        when (which) {
                            DialogInterface.BUTTON_POSITIVE -> {
                                viewModel.reportIxdenex(state.videoId, state.reason, null)
                            }
                            else -> {
                                dismiss()
                            }
                        }
                    }
                )
            }
            else -> {
            }
        }
    }

    /**
     * Loading shows the bare spinner; Failed shows the mapped error message and closes the sheet.
     */
    private fun onClipboardStateChanged(state: ShareLinkState) {
        when (state) {
            ShareLinkState.Loading -> {
                showProgress()
            }
            is ShareLinkState.Failed -> {
                dismissProgress()
                val message = errorMessageProvider.messageForErrorCode(state.errorCode)
                showMessage(requireContext(), message, requireActivity())
                dismiss()
            }
            is ShareLinkState.Ready -> {
                // The URL goes on the clipboard under a random label; if the activity or clipboard
                // service is missing the copy is skipped but the confirmation message still shows.
                dismissProgress()
                val url = state.url
                val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                clipboard?.setPrimaryClip(
                        ClipData.newPlainText(
                                UUID.randomUUID().toString(), url
                        )
                )
                showMessage(
                        requireContext(),
                        getString(R.string.label_share_copy_clipboard),
                        requireActivity()
                )
                dismiss()
            }
            else -> {
            }
        }
    }

    /**
     * Uses the same progress thresholds as download: below 1.0 the processing text, otherwise the
     * downloading text with the progress value.
     */
    private fun onShareStateChanged(state: ShareState) {
        when (state) {
            is ShareState.Loading -> {
                val progress = state.progress
                val message = when {
                    progress < 1.0f -> getString(R.string.message_processing)
                    else -> getString(R.string.message_downloading, progress)
                }
                showProgress(message = message)
            }
            is ShareState.Ready -> {
                // The tapped item and share type travel inside the Ready state, so the helper
                // receives exactly what the view model processed.
                dismissProgress()
                shareFeedHelper.share(state.clickedItem, state.shareType)
                dismiss()
            }
            is ShareState.Failed -> {
                val errorCode = state.errorCode
                dismissProgress()
                val message = errorMessageProvider.messageForErrorCode(errorCode)
                // Same format as the download failure, e.g. errorCode 16 adds "Error: 0x10".
                showDialog(message = "$message\n\nError: 0x${errorCode.toString(16)}")
                dismiss()
            }
            else -> {
            }
        }
    }

    /**
     * Skips showing when a fragment with this tag already exists in that manager, so repeated taps
     * don't stack sheets.
     */
    fun showSheet(fragmentManager: FragmentManager) {
        if (fragmentManager.findFragmentByTag("action_sheet_two") == null) {
            show(fragmentManager, "action_sheet_two")
        }
    }

    private var onItemClickListener: ((ShareAction) -> Unit)? = null

    /**
     * Routes by item id: link-style targets go to shareIxdenexAsLink, while media targets and save
     * first need storage permission and do nothing when it is rejected or fails; ids not listed
     * fall through with no action.
     */
    override fun onShareAction(item: ShareAction) {
        onItemClickListener?.invoke(item)
        when (item.id) {
            R.id.action_share_more -> {
                viewModel.shareIxdenexAsLink(item, feedVideo)
            }
            R.id.feed_share_facebook -> {
                // A second options prompt decides: the feed_share_facebook_feed option shares the
                // original item as a link, any other option asks for permission and then shares
                // the watermarked video for that chosen option.
                val onFbOptionClick: (ShareAction) -> Unit = { clickedFbOptionItem ->
                    if (clickedFbOptionItem.id == R.id.feed_share_facebook_feed) {
                        viewModel.shareIxdenexAsLink(item, feedVideo)
                    } else {
                        permissionHandler.requestPermissions(object : PermissionResultListener {
                            override fun onGranted() {
                                viewModel.shareIxdenexWithWatermark(clickedFbOptionItem, feedVideo)
                            }

                            override fun onRejected() {
                            }

                            override fun onFailure(exception: BaseDomainException) {
                            }
                        })
                    }
                }
                shareFeedHelper.showFacebookOptions(onFbOptionClick)
            }
            R.id.feed_share_whatsapp,
            R.id.feed_share_messenger,
            R.id.feed_share_twitter,
            R.id.feed_share_email,
            R.id.feed_share_sms -> {
                viewModel.shareIxdenexAsLink(item, feedVideo)
            }
            // These two targets get a watermarked video, so they wait on storage permission before
            // the view model starts its ShareState updates.
            R.id.feed_share_instagram, R.id.feed_share_snapchat -> {
                permissionHandler.requestPermissions(object : PermissionResultListener {
                    override fun onGranted() {
                        viewModel.shareIxdenexWithWatermark(item, feedVideo)
                    }

                    override fun onRejected() {
                    }

                    override fun onFailure(exception: BaseDomainException) {
                    }
                })
            }
            // Download starts only after permission is granted; progress and the result arrive
            // through the watermark stream.
            R.id.feed_option_save -> {
                permissionHandler.requestPermissions(object : PermissionResultListener {
                    override fun onGranted() {
                        viewModel.downloadIxdenex(feedVideo)
                    }

                    override fun onRejected() {
                    }

                    override fun onFailure(exception: BaseDomainException) {
                    }
                })
            }
            // Only the video's info goes to the view model; the copied URL comes back in
            // ShareLinkState.Ready.
            R.id.feed_option_copy_link -> {
                viewModel.shareLink(feedVideo.info)
            }
            // Add and remove open the channel screen with the tapped id only when online; offline
            // shows the no-connection dialog and leaves the sheet open.
            R.id.feed_option_add, R.id.feed_option_remove -> {
                val hasNetworkConnectivity = isNetworkConnected()
                if (hasNetworkConnectivity) {
                    withNavController {
                        ChannelNavigator.open(it, item.id)
                    }
                } else {
                    showErrorDialog()
                }
            }
            // The confirmation runs as a child fragment dialog; its positive button calls
            // viewModel.dismissReport with the video id, while cancel and dismiss do nothing.
            R.id.feed_option_delete -> {
                val message = getString(R.string.message_delete_ixdenex)
                val desc = getString(R.string.message_desc_delete_ixdenex)
                childFragmentManager.showCommonDialog {
                    setTitle(message)
                    setMessage(desc)
                    setPositiveButton(
                        getString(R.string.label_delete),
                        {
                            viewModel.dismissReport(feedVideo.info.id)
                        }
                    )
                    setNegativeButton(
                        getString(R.string.label_cancel)
                    )
                    setOnDismissListener { }
                }
            }
            // Opens only when online; the reason code comes from the selected reason's extras
            // under "action_sheet_data", using a fixed fallback code when absent or not a String,
            // and the typed text goes along as the comment.
            R.id.feed_option_report -> {
                val hasNetworkConnectivity = isNetworkConnected()
                if (hasNetworkConnectivity) {
                    ReportingActionSheet.show(
                        childFragmentManager,
                        fieldHint = getString(R.string.hint_report_ixdenex),
                        onReportTypeSelectedListener = { },
                        onReportSubmitListener = { text, selectedReason ->
                            viewModel.reportIxdenex(
                                feedVideo.info.id,
                                selectedReason.extras?.get("action_sheet_data") as? String ?: "U",
                                text
                            )
                        },
                        onReportDismissListener = {
                        }
                    )
                } else {
                    showErrorDialog()
                }
            }
        }
    }

    /**
     * Invoked from onDismiss and cleared in onDestroyView with the other listeners.
     */
    private var onDismissCallback: (() -> Unit)? = null
    fun setOnDismissCallback(callback: (() -> Unit)?) {
        onDismissCallback = callback
    }

    /**
     * The four observers use the fragment, not a view, as lifecycle owner and each stream feeds
     * its matching handler above; dragging is turned off on the sheet behavior.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ShareSheetDialog(requireContext(), items, ActionSheet.Type.ICON, null).apply {
            listener = this@FeedMoreActionSheet2
            behavior.isDraggable = false
        }.also { bottomSheet ->
            viewModel.getShareState().observe(this, EventObserver {
                onShareStateChanged(it)
            })
            viewModel.getShareLinkState().observe(this, EventObserver {
                onClipboardStateChanged(it)
            })
            viewModel.getWatermarkState().observe(this, EventObserver {
                onDownloadStateChanged(it)
            })
            viewModel.getReportState().observe(this, EventObserver {
                onReportStateChanged(it)
            })
        }
    }

    /**
     * The storage permission's result goes to the handler that asked for it.
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Forwarding after super lets the lazy handler match the request code it used; reading
        // permissionHandler here creates it if no request was made yet.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Drops the callbacks and the progress dialog reference without dismissing the dialog, so none
     * of them keeps the owner reachable after the view is gone.
     */
    override fun onDestroyView() {
        onDismissCallback = null
        onItemClickListener = null
        onVideoRemovedListener = null
        progressDialog = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the framework's own dismissal handling and only if a callback is still set.
        onDismissCallback?.invoke()
    }
}
