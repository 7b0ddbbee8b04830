/*
 * Builds and shows a two-section action sheet for one feed video: a Share section built from apps
 * that accept video/mp4, and a More options section whose entries depend on the video's flags.
 * show queries the package manager, logs diagnostics to Crashlytics outside release builds, adds
 * the options in a fixed order, then hands both sections to ActionSheet under one fragment tag.
 * Clicks go back to the caller together with the video. Dismissal runs the caller's callback and
 * then clears the stored video. dismiss finds the sheet through the same tag.
 */
package com.ixdenex.android.app.ui.screen.feed

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.BuildConfig
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.common.widgets.actionsheet.ActionSheet
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import sharesheet.ShareSection
import androidx.fragment.app.FragmentManager
import com.google.android.exoplayer2.util.Util
import com.ixdenex.android.app.ui.screen.feed.main.isDownloadDisabled

object FeedMoreActionSheet {
    /**
     * Fragment tag for the sheet; show and dismiss both use it, which is how dismiss finds the
     * sheet that show added.
     */
    private val TAG = FeedMoreActionSheet::class.simpleName

    /**
     * Video of the sheet being shown: set at the start of show and reset to null in onDismissed.
     */
    private var currentVideo: FeedVideoUiModel? = null

    /**
     * Dismiss the more sheet
     */
    fun dismiss(fragmentManager: FragmentManager) {
        // If no fragment has the tag, or the one found is not an ActionSheet, this does nothing.
        fragmentManager.findFragmentByTag(TAG)?.let {
            (it as? ActionSheet)?.dismiss()
        }
    }

    /**
     * Show the more options for video
     */
    fun show(
        context: Context,
        fragmentManager: FragmentManager,
        video: FeedVideoUiModel,
        onItemClicked: (ShareSection.ShareAction, ActionSheet, FeedVideoUiModel) -> Unit,
        onDismiss: () -> Unit
    ) {
        // A second call overwrites this, and if an earlier sheet is dismissed after that, its
        // onDismissed sets the field back to null.
        currentVideo = video
        // Build share actions
        val packages: List<String> = run {
            // Apps that accept a video/mp4 send intent. Their package names decide which share
            // actions are built. A null package manager gives an empty list.
            val intent = Intent(Intent.ACTION_SEND, null)
            intent.type = "video/mp4"
            // There is one entry per matching activity, so a package with two matching activities
            // appears twice.
            context.packageManager?.queryIntentActivities(intent, 0)?.mapNotNullTo(
                ArrayList()
            ) {
                it.activityInfo.packageName
            } ?: emptyList()
        }
        // Non-release builds record a non-fatal exception whose message holds the current user's
        // id and username and the package list. A null user prints null for both.
        if (BuildConfig.BUILD_TYPE != "release") {
            FirebaseCrashlytics.getInstance().recordException(RuntimeException("user: [${getCurrentUser()?.id}]=${getCurrentUser()?.username}\npackages: ${packages.joinToString()}"))
        }
        val shareActions = ShareSection.getActionsForPackage(packages)
        // Inferred from the stream URL. Used only to hide the download option when it is 2 (HLS).
        val contentType = Util.inferContentType(Uri.parse(video.streamUrl))

        // title!! throws if a share action has no title, and getString throws on an unknown
        // resource id. The catch records that throwable, so the sheet still opens.
        try {
            if (BuildConfig.BUILD_TYPE != "release") {
                FirebaseCrashlytics.getInstance().recordException(RuntimeException("user: [${getCurrentUser()?.id}]=${getCurrentUser()?.username}\napps: ${shareActions.joinToString { context.getString(it.title!!) }}"))
            }
        } catch (t: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(t)
        }

        // Build more options
        val moreOptions = arrayListOf<ShareSection.ShareAction>()
        // Copy link as a default
        moreOptions.add(
            ShareSection.ShareAction(
                R.id.feed_option_copy_link,
                R.drawable.ic_icon_settings_link_black,
                R.string.label_copy_item_link,
                R.color.off_white
            )
        )
        // Remix if there is a magic template or it has clips
        if (video.hasClips || video.magicTemplate != null) {
            // Remix needs only one of the two conditions; the clips debug option further down
            // needs hasClips itself.
            moreOptions.add(
                ShareSection.ShareAction(
                    R.id.feed_option_remix,
                    R.drawable.ic_remix_black_16dp,
                    R.string.label_remix_ixdenex,
                    R.color.off_white
                )
            )
        }
        // Both branches use the id feed_option_favorite, and only the icon and label differ. The
        // click callback therefore sees the same id either way and gets the video to tell add from
        // remove.
        val favoriteAction = if (video.isFavorite) ShareSection.ShareAction(
            R.id.feed_option_favorite,
            R.drawable.ic_bookmark_fill_small,
            R.string.label_remove_from_favorite,
            R.color.off_white
        ) else ShareSection.ShareAction(
            R.id.feed_option_favorite,
            R.drawable.ic_bookmark_outline_small,
            R.string.label_add_to_favorite,
            R.color.off_white
        )

        // Favorite and both channel entries are added for every video, in this order. For example,
        // an owned public video with no clips or template, downloads allowed, a non-HLS stream and
        // not reportable ends with eight options: copy link, add to favorite, add to channels,
        // remove from channels, edit, download, make private, delete.
        moreOptions.addAll(
            mutableListOf<ShareSection.ShareAction>().apply {
                add(favoriteAction)
                add(
                    ShareSection.ShareAction(
                        R.id.feed_option_add,
                        R.drawable.ic_channel_16dp,
                        R.string.label_add_to_channels,
                        R.color.off_white
                    )
                )
                add(
                    ShareSection.ShareAction(
                        R.id.feed_option_remove,
                        R.drawable.ic_remove,
                        R.string.label_remove_from_channels,
                        R.color.off_white
                    )
                )
            }
        )
        // The owner's videos get edit, privacy and delete, each with black as the extra color. Edit
        // sits before download, while privacy and delete come after it.
        if (video.owned) {
            moreOptions.add(
                ShareSection.ShareAction(
                    R.id.feed_option_edit,
                    R.drawable.ic_edit_16dp,
                    R.string.label_edit_ixdenex,
                    R.color.off_white,
                    R.color.black
                )
            )
        }
        // Download, unless disabled or the inferred content type is 2
        if (!video.isDownloadDisabled && contentType != 2) {
            moreOptions.add(
                ShareSection.ShareAction(
                    R.id.feed_option_save,
                    R.drawable.ic_save_16dp,
                    R.string.label_download_ixdenex,
                    R.color.off_white
                )
            )
        }
        if (video.owned) {
            // Id, icon and label all follow isPrivate, so the option offers the opposite of the
            // current state: a private video gets make public.
            moreOptions.add(
                ShareSection.ShareAction(
                    if (video.isPrivate) R.id.feed_option_make_public else R.id.feed_option_make_private,
                    if (video.isPrivate) R.drawable.ic_icon_social_privacy_active_grey else R.drawable.ic_icon_social_privacy_inactive_grey,
                    if (video.isPrivate) R.string.label_make_public else R.string.label_make_private,
                    R.color.off_white,
                    R.color.black
                )
            )
            moreOptions.add(
                ShareSection.ShareAction(
                    R.id.feed_option_delete,
                    R.drawable.ico_primary_delete,
                    R.string.label_delete_ixdenex,
                    R.color.off_white,
                    R.color.black
                )
            )
        }
        // Report item
        if (video.reportable) {
            // Report is the only action passed isDestructive = true.
            moreOptions.add(
                ShareSection.ShareAction(
                    R.id.feed_option_report,
                    R.drawable.ic_alert_16dp,
                    R.string.label_report_item_ixdenex,
                    R.color.off_white,
                    isDestructive = true
                )
            )
        }
        // Clips debug option outside release builds
        if (video.hasClips && BuildConfig.BUILD_TYPE != "release") {
            // Needs hasClips alone, unlike remix, and is left out of release builds.
            moreOptions.add(
                ShareSection.ShareAction(
                    R.id.feed_option_clips,
                    R.drawable.ic_discovery_search_clips,
                    R.string.debug_label_clips,
                    R.color.off_white,
                    isDestructive = false
                )
            )
        }

        // Build share sheet
        val sections = arrayListOf(
            ShareSection().apply {
                // Share comes first and is added even when shareActions is empty.
                items = shareActions
                titleRes = R.string.label_action_share
            },
            ShareSection().apply {
                items = moreOptions
                titleRes = R.string.label_more_options
            }
        )
        // Shown under TAG so that dismiss can find it.
        ActionSheet.create(
            sections,
            listener = object : ActionSheet.ActionSheetListener {
                // Passes the video captured by this call, not currentVideo, so the callback gets
                // it even after that field is cleared or replaced.
                override fun onActionSheetItemClick(clickedItem: ShareSection.ShareAction, dialog: ActionSheet) {
                    // Handle clicked item
                    onItemClicked.invoke(clickedItem, dialog, video)
                }

                override fun onDismissed() {
                    // The caller's callback runs while currentVideo still holds the video, and the
                    // field is cleared only afterwards.
                    onDismiss.invoke()
                    currentVideo = null
                }
            }
        ).show(fragmentManager, TAG)
    }
}
