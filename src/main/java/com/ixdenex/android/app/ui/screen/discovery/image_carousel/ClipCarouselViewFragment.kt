/*
 * Shows a horizontally paged ViewPager2 carousel of clips whose content, title, favorite state,
 * mode and active index come from the fragment-scoped view model as a ClipCarouselUiModel that
 * renderState applies. The screen switches between a preview toolbar (icons, remix button) and a
 * selection toolbar, and user actions are forwarded to the view model. The view model's one-time
 * events come back to observeData, which turns them into dialogs, toasts, share intents, an editor
 * launch or finishing the host activity. The actionSheet and dialog fields record whether a sheet
 * or dialog is open: video is paused while one is, and onDismissed clears both fields and restarts
 * the selected page's video. onViewCreated must run setupView before observeData.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ShareCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.ixdenex.android.R
import app.common.args.RequestArgs
import com.ixdenex.android.app.data.editor.startEditorFromPayload
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.data.util.shareText
import app.event2.OneTimeEventObserver
import app.ui.binding.ScreenClipCarouselBinding
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.util.enableView
import com.ixdenex.android.app.ui.common.util.disableViewDimmed
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setOnSingleClick
import com.ixdenex.android.app.ui.common.widgets.UnfavoriteOptionsMenu
import com.ixdenex.android.app.ui.common.widgets.actionsheet.ActionSheet
import com.ixdenex.android.app.ui.common.widgets.actionsheet.reporting.ReportingActionSheet
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeInvisible
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.feed.ShareTarget
import com.ixdenex.android.app.ui.screen.navigation.navigateUpOrFinish
import com.ixdenex.android.app.ui.screen.selectclips.mediapreview.clip.editname.ClipEditNameDialog
import app.util.shareWithFallback
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.events.types.ClipEvent
import com.ixdenex.android.domain.entity.media.PrivacyCodes
import com.ixdenex.android.domain.entity.social.ixdenex.ReportType
import com.ixdenex.android.domain.entity.social.ixdenex.getTypeFromSlug
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.mvvm.showError
import dagger.hilt.android.AndroidEntryPoint
import analytics.Analytics
import sharesheet.ShareSection
import sharesheet.ShareSection.ShareAction
import social.nav.SocialNavigator
import kotlin.math.abs

/**
 * Implements ActionSheet.ActionSheetListener so that share and reporting sheets report item clicks
 * and dismissal back to this fragment.
 */
@AndroidEntryPoint(BaseMVVMFragment::class)
class ClipCarouselViewFragment : Hilt_ClipCarouselViewFragment<ScreenClipCarouselBinding>(),
    ActionSheet.ActionSheetListener {
    companion object {}

    /**
     * Scoped to this fragment, so the view model is kept across configuration changes and dropped
     * when the fragment is destroyed.
     */
    private val viewModel: ClipCarouselViewModel by viewModels()

    /**
     * A non-null value means a sheet is treated as open. runIfSheetVisible and resumeCurrentVideo
     * read it, and onDismissed sets it back to null.
     */
    private var actionSheet: ActionSheet? = null
    /**
     * Holds the confirm or edit dialog opened from the sheet. Like actionSheet, a non-null value
     * keeps video paused until onDismissed clears it.
     */
    private var dialog: DialogFragment? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ScreenClipCarouselBinding =
        ScreenClipCarouselBinding::inflate

    /**
     * Created on first access, which is in setupView. The listener sends page-level callbacks from
     * the adapter into this fragment and the view model.
     */
    private val carouselAdapter by lazy {
        ClipCarouselAdapter(object : ClipCarouselAdapter.ActionListener {
            // If a sheet or dialog is open when a page's video starts, that video is paused at
            // once so it does not play behind the overlay.
            override fun onClipVideoStarted() {
                runIfSheetVisible {
                    pauseCurrentVideo()
                }
            }

            // The position is passed along with the media so the view model can track the tick
            // selection per page.
            override fun onMediaSelected(carouselMedia: CarouselMedia, position: Int) {
                viewModel.handleTickSelection(carouselMedia, position)
            }

            override fun onNoConnection() {
                showError(NoConnectionException)
            }
        })
    }

    /**
     * Preview mode shows and enables the icon group, hides the remix-clips action and uses a back
     * arrow whose click goes through the view model. renderState may still make the remix-clips
     * action visible afterwards, depending on isSelectionUpdated.
     */
    private fun setupPreviewMode(isPrivate: Boolean) {
        binding.apply {
            iconGroup.makeVisible()
            iconGroup.enableView()

            actionRemixClips.makeGone()

            // Toolbar
            with(toolbar) {
                navigationIcon = ResourcesCompat.getDrawable(
                    toolbar.resources,
                    R.drawable.ic_icon_control_arrow_left_white,
                    null
                )
                setNavigationOnClickListener {
                    viewModel.handleNavigatingBack()
                }
            }
        }
        carouselAdapter.viewMode = CarouselViewMode.PREVIEW
        setupRemixButton(isPrivate)
    }

    /**
     * Reads the adapter's current list, so it depends on renderState having submitted the items
     * before setupModeUi runs. With an empty list, the Done button keeps whatever state and click
     * handler it had before.
     */
    private fun setupRemixButton(isPrivate: Boolean) {
        val carouselItems = carouselAdapter.currentList
        if (carouselItems.isNotEmpty()) {
            // The Done button, relabelled as remix, is hidden for private clips.
            binding.actionDone.isVisible = isPrivate.not()
            binding.actionDone.setText(R.string.label_remix)
            binding.actionDone.setOnSingleClick {
                // If a current user exists and the email is not verified, the social navigator
                // screen opens. If there is no current user or the email is verified, the elvis
                // branch asks the view model to switch to selection mode.
                getCurrentUser()
                    ?.takeIf { it.isEmailVerified.not() }
                    ?.let {
                        SocialNavigator.openSharedFragmentsFromFragment(this)
                    } ?: viewModel.handleViewModeChange(CarouselViewMode.SELECTION)
            }
        }
    }

    /**
     * Selection mode hides the Done button (invisible, so it still takes up space), removes the
     * icon group and shows a close icon in place of the back arrow.
     */
    private fun setupSelectionMode() {
        binding.apply {
            actionDone.makeInvisible()
            iconGroup.makeGone()

            // Opened from clips discovery, the action reads Done; from any other source it reads
            // remix clips.
            val text = when (viewModel.source) {
                CarouselNavigationSource.CLIPS_DISCOVERY -> getString(R.string.label_done)
                else -> getString(R.string.label_remix_clips)
            }
            actionRemixClips.text = text

            // Toolbar
            with(toolbar) {
                navigationIcon = ResourcesCompat.getDrawable(
                    toolbar.resources,
                    R.drawable.ic_icon_control_close_white,
                    null
                )
                setNavigationOnClickListener {
                    viewModel.handleNavigatingBack()
                }
            }
        }
        carouselAdapter.viewMode = CarouselViewMode.SELECTION
    }

    /**
     * Disabled icons are dimmed rather than hidden, so the layout stays fixed while pages move.
     */
    private fun setIconsVisible(visible: Boolean) {
        if (visible) {
            binding.iconInfo.enableView()
            binding.iconFavourite.enableView()
            binding.iconActionMore.enableView()
        } else {
            binding.iconInfo.disableViewDimmed()
            binding.iconFavourite.disableViewDimmed()
            binding.iconActionMore.disableViewDimmed()
        }
    }

    /**
     * The icon and the click handler are both set again on every call. The handler captures
     * isFavorited, so each click acts on the most recently rendered state.
     */
    private fun setFavoriteState(isFavorited: Boolean) {
        if (isFavorited) {
            binding.iconFavourite.setImageResource(R.drawable.ic_bookmark_fill_gold)
        } else {
            binding.iconFavourite.setImageResource(R.drawable.ic_bookmark_outline_white)
        }
        binding.iconFavourite.setOnSingleClick {
            // A logged-out user is sent to the social landing screen instead of getting a favorite
            // action.
            runIfLoggedIn(source = Source.FavoriteClip) {
                if (isFavorited) {
                    // The view passed to the click handler anchors the unfavorite menu. Only the
                    // unfavorite option reaches the view model, and the other option does nothing.
                    UnfavoriteOptionsMenu(requireContext(), it, object : UnfavoriteOptionsMenu.OptionsClickListener {
                        override fun onUnfavoriteClick() {
                            viewModel.handleFavoritingClip(false)
                        }

                        override fun onOtherOptionClick() {

                        }
                    }).showMenu()
                } else {
                    viewModel.handleFavoritingClip(true)
                }
            }
        }
    }

    private fun setupView() {
        binding.viewPager.adapter = carouselAdapter
        // A limit of 1 keeps one neighbor on each side of the current page laid out, so adjacent
        // pages show at the edges and their view holders can be found by position.
        binding.viewPager.offscreenPageLimit = 1
        (binding.viewPager.getChildAt(0)).overScrollMode = RecyclerView.OVER_SCROLL_NEVER

        val compositePageTransformer = CompositePageTransformer()
        // Adds 40 pixels of gap between adjacent pages.
        compositePageTransformer.addTransformer(MarginPageTransformer(40))
        // Runs for every attached page on each scroll frame. With r = 1 - |position|, a centered
        // page (0) gets scaleY 1.0, a page halfway off (±0.5) gets 0.925 and a neighbor (±1) gets
        // 0.85. Any page with a position below 0.5, including every page to the left, dims the
        // icons. Only a page that lands exactly on 0 re-enables them, so mid-swipe nothing turns
        // them back on.
        compositePageTransformer.addTransformer { page, position ->
            val r = 1 - abs(position)
            page.scaleY = 0.85f + r * 0.15f
            if (position < 0.5f) {
                setIconsVisible(false)
            }
            if (position == 0f) {
                setIconsVisible(true)
            }
        }
        binding.viewPager.setPageTransformer(compositePageTransformer)

        binding.viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                // Records the new position in the adapter and the view model before touching
                // video, so pauseCurrentVideo and resumeCurrentVideo then target this page.
                override fun onPageSelected(position: Int) {
                    carouselAdapter.selectedPosition = position
                    viewModel.handleNextActiveIndex(position)

                    // Set play and pause index video view
                    val recyclerView = (binding.viewPager.getChildAt(0) as RecyclerView)
                    // Every adapter position is checked, but only laid-out positions (the current
                    // page and its offscreen neighbors) return a holder. The selected one starts
                    // and the rest pause, so at most one video plays after a swipe.
                    val itemCount = carouselAdapter.currentList.size
                    (0 until itemCount).forEach { recyclerIndex ->
                        val viewHolder =
                            recyclerView.findViewHolderForAdapterPosition(
                                recyclerIndex
                            ) as? ClipCarouselAdapter.CarouselMediaViewHolder
                        viewHolder?.let {
                            when (recyclerIndex) {
                                position -> {
                                    it.binding.carouselVideoView.start()
                                }
                                else -> {
                                    it.binding.carouselVideoView.pause()
                                }
                            }
                        }
                    }

                    // Preload next page
                    if (position == carouselAdapter.itemCount - 1) {
                        viewModel.handleLoadMoreRequest()
                    }
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

        binding.iconInfo.setOnSingleClick {
            // The info icon asks the view model to show its own share sheet, giving it the host
            // activity.
            viewModel.showShareSheet(requireActivity())
        }

        binding.iconActionMore.setOnSingleClick {
            // Video is paused before the sheet opens. The sheet is only built when the adapter has
            // a selected item.
            pauseCurrentVideo()
            carouselAdapter.selectedItem?.let { item ->
                showShareSheet(item.ownerId, item.privacy)
            }
        }

        binding.actionRemixClips.setOnSingleClick {
            // Draft creation finishes asynchronously, and its result comes back as the
            // DisplayProjectReady event.
            viewModel.handleDraftCreation()
        }
    }

    /**
     * Looks up the holder for the adapter's selected position in ViewPager2's inner RecyclerView.
     * If that page is not laid out, or its holder is not a CarouselMediaViewHolder, the as? cast
     * gives null and nothing is paused.
     */
    private fun pauseCurrentVideo() {
        val activeViewHolder =
            (binding.viewPager.getChildAt(0)).let { it as RecyclerView }
                .findViewHolderForAdapterPosition(
                    carouselAdapter.selectedPosition
                ) as? ClipCarouselAdapter.CarouselMediaViewHolder
        activeViewHolder?.let {
            if (it.binding.carouselVideoView.isPlaying) {
                it.binding.carouselVideoView.pause()
            }
        }
    }

    private fun observeData() {
        viewModel.apply {
            connectErrorEventFrom(this)

            // Every emitted state redraws the whole screen through renderState while the view
            // lifecycle is active.
            clipCarouselState.observe(viewLifecycleOwner) {
                renderState(it)
            }

            // Reactions are keyed by event class, and the branch bodies, not the class names, show
            // what happens. DisplayDismissed shows the loading dialog, DisplayLoading navigates
            // up, DisplayRefresh shows the selection-limit toast, and DisplayBack shows the
            // unsupported-resolution toast. Events with no branch are ignored.
            uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver {
                when (it) {
                    is CarouselEvent.DisplayDismissed -> displayLoadingDialog()
                    is CarouselEvent.DisplayCancelled -> closeFragment()
                    is CarouselEvent.DisplayLoading -> navigateUpOrFinish()
                    is CarouselEvent.DisplayRefresh -> displayCenterToast(
                        getString(R.string.message_error_clips_selection_limit_reached)
                    )
                    is CarouselEvent.DisplayActiveFavoriteStateUpdateEvent -> setFavoriteState(it.isFavorited)
                    is CarouselEvent.DisplayShareMoreResult -> {
                        // Opens the system chooser with the URL as plain text. If the fragment has
                        // no activity, nothing happens.
                        activity?.let { activity ->
                            ShareCompat.IntentBuilder.from(activity)
                                .setType("text/plain")
                                .setText(it.url)
                                .startChooser()
                        }
                    }
                    is CarouselEvent.DisplayShareClipResult -> {
                        // When the clicked share item carries action_sheet_data, that value and
                        // the URL go to shareText. Otherwise shareWithFallback gets the item id,
                        // the URL and the copy-to-clipboard label.
                        val actionData = it.clickedItem.extras?.get("action_sheet_data") as String?
                        if (actionData != null) {
                            context?.let { context -> context.shareText(actionData, it.url) }
                        } else {
                            requireActivity().shareWithFallback(
                                it.clickedItem.id,
                                it.url,
                                getString(R.string.label_share_copy_clipboard)
                            )
                        }
                    }
                    is CarouselEvent.DisplayReportingSuccess -> {
                        // report_types must list reasons in the same order as ReportType's
                        // constants. indexOf returns -1 when the slug's type is not among them,
                        // and indexing the array with -1 would throw.
                        val index = ReportType.values().indexOf(getTypeFromSlug(it.reason))
                        val reason = resources.getStringArray(R.array.report_types)[index]
                        displayCenterToast(
                            getString(
                                R.string.message_report_clip_done,
                                reason
                            )
                        )
                    }
                    is CarouselEvent.DisplayReportingFailed -> {
                        CommonDialog.create(
                            title = getString(R.string.title_report_clip_fail),
                            message = getString(R.string.message_report_clip_fail),
                            primaryAction = getString(R.string.label_button_ok),
                            secondaryAction = getString(R.string.label_button_cancel)
                        ).apply {
                            // The primary button of the failure dialog submits the report again
                            // through handleReport.
                            setOnPrimaryAction { viewModel.handleReport(it.reason, it.reasonText) }
                        }.showIfNeeded(childFragmentManager)
                    }
                    is CarouselEvent.DisplayRetry -> displayLoadingDialog(message = getString(R.string.message_processing))
                    is CarouselEvent.DisplayProjectReady -> {
                        // The activity is told to finish first, and the editor is then started
                        // with the draft under the draft extra. The editor launch is skipped if
                        // the fragment has no context.
                        closeFragment()
                        context?.let { context ->
                            context.startEditorFromPayload(
                                RequestArgs.Builder().putExtra("draft", it.draft).build()
                            )
                        }
                    }
                    is CarouselEvent.NavigateBackToClipDiscoveryEvent -> {
                        Intent().apply {
                            // The selection lists are copied into ArrayLists so they can be stored
                            // as Intent extras. The host activity then finishes with result code
                            // 501.
                            putExtra("to_select_clip_list", ArrayList(it.toSelectClips))
                            putExtra("to_unselect_clip_list", ArrayList(it.toUnselectClips))
                        }.also { intent ->
                            requireActivity().setResult(501, intent)
                            requireActivity().finish()
                        }
                    }
                    is CarouselEvent.DisplayEmpty -> CommonDialog.create(
                        title = getString(R.string.title_discard_selected_clips),
                        message = getString(R.string.message_discard_selected_clips),
                        primaryAction = getString(R.string.label_discard_clips),
                        secondaryAction = getString(R.string.label_cancel)
                    ).apply {
                        // Confirming the discard dialog asks the view model to drop the selected
                        // clips. Cancelling leaves them as they are.
                        setOnPrimaryAction { viewModel.handleDiscardSelectedClips() }
                    }.apply {
                        showIfNeeded(this@ClipCarouselViewFragment.childFragmentManager)
                    }
                    is CarouselEvent.DisplayBack -> displayCenterToast(
                        getString(R.string.label_unsupported_resolution)
                    )
                    is CarouselEvent.ClipDetailsUpdated -> dismissProgressDialog()
                    is CarouselEvent.ClipPrivacyUpdated -> dismissProgressDialog()
                    else -> {}
                }
            })
        }
    }

    /**
     * Assumes carouselItems is not empty and activeIndex is within range, because it reads the
     * item at activeIndex directly. The list is submitted before setupModeUi so that
     * setupRemixButton sees the items.
     */
    private fun renderState(uiModel: ClipCarouselUiModel) {
        binding.labelTitle.text = uiModel.carouselTitle
        setFavoriteState(uiModel.isFavorited)
        carouselAdapter.submitList(uiModel.carouselItems)
        val mode = uiModel.viewMode
        val media = uiModel.carouselItems[uiModel.activeIndex]
        // Only PRIVATE_CODE counts as private here. Any other privacy value sets up preview mode
        // as non-private.
        val privacy = (media as CarouselMedia).privacy == PrivacyCodes.PRIVATE_CODE
        setupModeUi(mode, privacy)
        // The page jumps without animation, and only when it differs, so redrawing the same index
        // does not move or reselect the pager.
        if (binding.viewPager.currentItem != uiModel.activeIndex) {
            binding.viewPager.setCurrentItem(uiModel.activeIndex, false)
        }
        // Set after setupModeUi, so this flag decides the final visibility of the remix-clips
        // action in both modes.
        binding.actionRemixClips.isVisible = uiModel.isSelectionUpdated
    }

    /**
     * Closes the carousel screen (the activity that hosts it), dropping any loading dialog first.
     */
    private fun closeFragment() {
        dismissProgressDialog()
        activity?.finish()
    }

    /**
     * Any mode other than SELECTION falls through to preview mode.
     */
    private fun setupModeUi(mode: CarouselViewMode, isPrivate: Boolean) {
        when (mode) {
            CarouselViewMode.SELECTION -> setupSelectionMode()
            else -> setupPreviewMode(isPrivate)
        }
    }

    /**
     * Runs the action when either a sheet or a dialog is being tracked.
     */
    private fun runIfSheetVisible(action: () -> Unit) {
        if (actionSheet != null || dialog != null) {
            action.invoke()
        }
    }

    /**
     * A logged-out user is sent to the social landing screen together with the given source, and
     * the action is skipped.
     */
    private fun runIfLoggedIn(source: Source, action: () -> Unit) {
        if (isUserLoggedIn()) {
            action.invoke()
        } else {
            SocialNavigator.openSocialLandingFromFragment(
                fragment = this,
                source = source
            )
        }
    }

    /**
     * Does nothing once the fragment is detached. The sheet's sections depend on the clip's
     * privacy and on whether the current user owns it.
     */
    private fun showShareSheet(ownerId: String?, privacy: PrivacyCodes) {
        if (isDetached) return

        val activity = activity
        var packageNames = listOf<String>()

        if (activity != null) {
            val pm = activity.packageManager
            if (pm != null) {
                val shareIntent = Intent(Intent.ACTION_SEND, null)
                shareIntent.type = "text/*"
                packageNames = pm.queryIntentActivities(shareIntent, 0)?.mapNotNull {
                    it.activityInfo.packageName
                } ?: listOf()
            }
        }

        val defaultShareActions = ShareSection.getActionsForPackage(packageNames)
        val menuList = mutableListOf<ShareSection.ShareAction>()

        // Only public clips get a copy-link entry.
        if (privacy == PrivacyCodes.PUBLIC_CODE) {
            menuList.add(
                ShareAction(
                    id = R.id.clip_detail_share,
                    icon = R.drawable.ic_icon_settings_link_black,
                    title = R.string.label_copy_item_link,
                    backgroundTint = R.color.off_white
                )
            )
        }

        // The owner is a logged-in user whose id equals ownerId. For a public clip the owner gets
        // edit and make private; for any non-public clip, make public. Anyone else gets report.
        if (ownerId != null && isUserLoggedIn() && ownerId == UserAuth.getUser()?.id) {
            if (privacy == PrivacyCodes.PUBLIC_CODE) {
                menuList.add(
                    ShareAction(
                        id = R.id.clip_detail_edit,
                        icon = R.drawable.icon_edit_black_16dp,
                        title = R.string.label_edit_clip,
                        backgroundTint = R.color.off_white,
                        hasFollowUpDialogs = true
                    )
                )
                menuList.add(
                    ShareAction(
                        id = R.id.clip_detail_make_private,
                        icon = R.drawable.ic_icon_make_private,
                        title = R.string.label_make_clip_private,
                        backgroundTint = R.color.off_white,
                        hasFollowUpDialogs = true
                    )
                )
            } else {
                menuList.add(
                    ShareAction(
                        id = R.id.clip_detail_make_public,
                        icon = R.drawable.ic_icon_make_public,
                        title = R.string.label_make_clip_public,
                        backgroundTint = R.color.off_white,
                        hasFollowUpDialogs = true
                    )
                )
            }
        } else {
            menuList.add(
                ShareAction(
                    id = R.id.clip_detail_report,
                    icon = R.drawable.ic_alert_16dp,
                    title = R.string.label_report_clip,
                    backgroundTint = R.color.off_white,
                    hasFollowUpDialogs = true
                )
            )
        }

        // For example, a public clip owned by the user gets a share section plus more options with
        // copy link, edit and make private. Another user's private clip gets only more options
        // with report.
        val sections = mutableListOf<ShareSection>().apply {
            // Share Clips (Only for Public Clips)
            if (privacy == PrivacyCodes.PUBLIC_CODE) {
                add(ShareSection().apply {
                    items = defaultShareActions
                    titleRes = R.string.label_action_share
                })
            }
            // Clips Menu
            add(ShareSection().apply {
                items = menuList
                titleRes = R.string.label_more_options
            })
        }.toList()

        // Keeping the sheet in actionSheet marks it as open, so a video that starts while it shows
        // is paused straight away.
        actionSheet = ActionSheet.create(
            items = sections
        ).also {
            // The sheet's dialog (DrawerBottomSheetDialog) expands fully once shown.
            it.showIfNotShown(childFragmentManager)
        }
    }

    /**
     * The dialog parameter hides the field of the same name, which is why the field is written as
     * this.dialog below. Share targets, copy link and share-more all go to handleShareClip, and
     * the result comes back as DisplayShareClipResult or DisplayShareMoreResult.
     */
    override fun onActionSheetItemClick(clickedItem: ShareAction, dialog: ActionSheet) {
        val actionId = clickedItem.id
        val shareTarget = ShareTarget.fromResourceId(actionId)
        when {
            // fromResourceId may return null, and a target is only acted on when its resourceId
            // matches the clicked id.
            shareTarget != null && actionId == shareTarget.resourceId -> {
                viewModel.handleShareClip(clickedItem)
            }
            actionId == R.id.clip_detail_share -> {
                viewModel.handleShareClip(clickedItem)
            }
            actionId == R.id.action_share_more -> {
                viewModel.handleShareClip(clickedItem)
            }
            actionId == R.id.clip_detail_report -> {
                runIfLoggedIn(source = Source.ReportClip) {
                    // The reporting sheet replaces the stored actionSheet, so video stays paused
                    // until its dismiss listener calls onDismissed.
                    actionSheet = ReportingActionSheet.show(
                        fragmentManager = childFragmentManager,
                        tag = "report_action_sheet",
                        fieldHint = getString(R.string.hint_report_clip),
                        onReportTypeSelectedListener = {},
                        onReportSubmitListener = { string, selectedItem ->
                            val value = selectedItem.extras?.get("action_sheet_data") as String? ?: "U"
                            viewModel.handleReport(
                                reason = value,
                                reasonText = string
                            )
                        },
                        onReportDismissListener = {
                            onDismissed()
                        }
                    )
                }
            }
            actionId == R.id.clip_detail_make_private -> {
                // Confirming sends PRIVATE_CODE to the view model. Any dismissal, confirmed or
                // not, clears the tracking fields through onDismissed.
                this.dialog = CommonDialog.create(
                    title = getString(R.string.label_make_clip_private_que),
                    message = getString(R.string.desc_make_clip_private),
                    primaryAction = getString(R.string.label_make_private),
                    secondaryAction = getString(R.string.label_cancel)
                ).apply {
                    setOnPrimaryAction {
                        viewModel.handleUpdateClipPrivacy(PrivacyCodes.PRIVATE_CODE)
                    }
                    setOnDismiss {
                        onDismissed()
                    }
                }.also {
                    it.showIfNeeded(childFragmentManager)
                }
            }
            actionId == R.id.clip_detail_make_public -> {
                // Same flow as make private, but sends PUBLIC_CODE.
                this.dialog = CommonDialog.create(
                    title = getString(R.string.label_make_clip_public_que),
                    message = getString(R.string.desc_make_clip_public),
                    primaryAction = getString(R.string.label_make_public),
                    secondaryAction = getString(R.string.label_cancel)
                ).apply {
                    setOnPrimaryAction {
                        viewModel.handleUpdateClipPrivacy(PrivacyCodes.PUBLIC_CODE)
                    }
                    setOnDismiss {
                        onDismissed()
                    }
                }.also {
                    it.showIfNeeded(childFragmentManager)
                }
            }
            actionId == R.id.clip_detail_edit -> {
                // Does nothing when the adapter has no selected item. The dialog is prefilled with
                // the clip's title and non-null slugs.
                carouselAdapter.selectedItem?.let {
                    this.dialog = ClipEditNameDialog.newInstance(
                        clipName = it.media.title,
                        tagsList = it.media.slugs.filterNotNull()
                    ).apply {
                        // Inside this listener, it still refers to the selected carousel item,
                        // since the lambda names its own two parameters. A rename event is tracked
                        // for the clip before the new details go to the view model.
                        setOnSaveListener { newName, updatedTags ->
                            Analytics.getEventTrackers().track(ClipEvent.Rename(it.clipId))
                            viewModel.handleUpdateClipDetails(
                                carouselMedia = it,
                                clipName = newName,
                                tags = updatedTags
                            )
                        }
                    }.apply {
                        setOnDismissListener {
                            onDismissed()
                        }
                        showDialog(this@ClipCarouselViewFragment.childFragmentManager)
                    }
                }
            }
        }
    }

    /**
     * The block only runs while the fragment is resumed, and is held until then. It clears both
     * tracking fields before resumeCurrentVideo, which would refuse to start video while either
     * one is set.
     */
    override fun onDismissed() {
        lifecycleScope.launchWhenResumed {
            actionSheet = null
            dialog = null
            resumeCurrentVideo()
            super<ActionSheet.ActionSheetListener>.onDismissed()
        }
    }

    /**
     * Starts the selected page's video only when no sheet or dialog is tracked, so returning from
     * the background does not play video behind an overlay.
     */
    private fun resumeCurrentVideo() {
        if (actionSheet == null && dialog == null) {
            val activeViewHolder =
                (binding.viewPager.getChildAt(0)).let { it as RecyclerView }
                    .findViewHolderForAdapterPosition(
                        carouselAdapter.selectedPosition
                    ) as? ClipCarouselAdapter.CarouselMediaViewHolder
            activeViewHolder?.let {
                it.binding.carouselVideoView.start()
            }
        }
    }

    override fun onDestroy() {
        // Only the sheet reference is cleared here.
        actionSheet = null
        super.onDestroy()
    }

    override fun onPause() {
        // Pauses before the superclass call, so video stops while the fragment is leaving the
        // resumed state.
        pauseCurrentVideo()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Called after the superclass call and subject to the same sheet and dialog check, so an
        // open overlay keeps video paused.
        resumeCurrentVideo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupView runs first so the pager has its adapter, transformer and page callback before
        // observeData can deliver a state to renderState.
        setupView()
        observeData()
    }
}
