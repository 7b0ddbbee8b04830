/*
 * Shows one clip's detail screen: it reads the navigation arguments, asks ClipDetailViewModel for
 * the clip on every resume, and renders two LiveData streams, one for the clip header and one for
 * the grid of items that use the clip. A third stream of one-time UI events drives dialogs,
 * sharing, analytics, the editor and navigation to the feed. User taps on favourite, edit, call,
 * the more button and action-sheet items are passed back to the view model, and some of them first
 * require a login. Shared state is small: clipId must be set by onCreate before onResume, the grid
 * adapter or a refresh use it. source decides whether the call button shows and feeds analytics,
 * and clipViewSent limits the view event to one per fragment instance.
 */
package com.ixdenex.android.app.ui.screen.selectclips.mediapreview.clip

import analytics.Analytics
import analytics.toSource
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ShareCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.common.args.RequestArgs
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.shape.ShapeAppearanceModel
import com.ixdenex.android.R
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.app.data.editor.doIfCanStartEditorFlow
import com.ixdenex.android.app.data.editor.startEditorFromPayload
import com.ixdenex.android.app.data.util.getDrawable
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.data.util.shareText
import com.ixdenex.android.app.model.pojo.StaggeredGridIxdenex
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.UnfavoriteOptionsMenu
import com.ixdenex.android.app.ui.common.widgets.actionsheet.ActionSheet
import com.ixdenex.android.app.ui.common.widgets.actionsheet.reporting.ReportingActionSheet
import com.ixdenex.android.app.ui.common.widgets.loadResourceImage
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.app.ui.screen.discovery.SpacingItemDecoration
import com.ixdenex.android.app.ui.screen.discovery.hashtags.StaggeredIxdenexItemAdapter
import com.ixdenex.android.app.ui.screen.feed.ShareTarget
import com.ixdenex.android.app.ui.screen.navigation.navigateUpOrFinish
import com.ixdenex.android.app.ui.screen.selectclips.mediapreview.MediaPreviewDialogFragment
import com.ixdenex.android.app.ui.screen.selectclips.mediapreview.clip.editname.ClipEditNameDialog
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.events.types.ClipEvent
import app.ui.binding.ClipDetailsFragmentBinding
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.domain.entity.media.PrivacyCodes
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.ReportType
import com.ixdenex.android.domain.entity.social.ixdenex.getTypeFromSlug
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import dagger.hilt.android.AndroidEntryPoint
import app.event2.OneTimeEventObserver
import app.util.shareWithFallback
import sharesheet.ShareSection
import sharesheet.ShareSection.ShareAction
import social.nav.SocialNavigator
import app.analytics.events.AnalyticsEvent
import app.analytics.events.ClipDetailEvent as ClipDetailAnalyticsEvent
import app.user.currentUserId

/**
 * Implements ActionSheet.ActionSheetListener so that taps in the share sheet built by
 * showShareSheet come back through onActionSheetItemClick.
 */
@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class ClipDetailFragment :
    Hilt_ClipDetailFragment<ClipDetailsFragmentBinding>(),
    ActionSheet.ActionSheetListener {

    // Navigation args
    private var clipId: String? = null
    /**
     * Parcelable "source" argument; it decides call-button visibility in updateCallButton, is sent
     * with share and shot analytics, and backs up feedType for the view event.
     */
    private var source: Source? = null
    /**
     * When present, its toSource() is used instead of source, but only for the one-time clip view
     * event in bindClip.
     */
    private var feedType: FeedType? = null
    /**
     * Only passed to analytics; its id becomes videoId in the share event, and the event carries
     * null when no video argument was given.
     */
    private var video: Video? = null
    /**
     * getClipDetails runs on every onResume, so bindClip can run many times; this flag keeps the
     * view event to the first successful bind of this instance.
     */
    private var clipViewSent = false
    /**
     * Replaced by a newly created sheet each time showShareSheet runs.
     */
    private var actionSheet: ActionSheet? = null
    /**
     * Mirrors the favourite state last drawn on the icon; only setFavourite writes it.
     */
    private var isFavourite: Boolean = false

    /**
     * Scoped to this fragment, so the detail and grid state survives configuration changes
     * together with it.
     */
    private val viewModel: ClipDetailViewModel by viewModels()

    // Holds the pending action that is performed on start
    private var action: ClipDetailAction = ClipDetailAction.DEFAULT

    /**
     * Built on first access, which happens in setupLomotifsGrid from onViewCreated, after onCreate
     * has read clipId; the clipId value at that moment is what the adapter receives.
     */
    private val adapter: StaggeredIxdenexItemAdapter by lazy {
        StaggeredIxdenexItemAdapter(
            clipId,
            StaggeredIxdenexItemAdapter.ItemSourceType.CLIP_DETAIL,
            object : StaggeredIxdenexItemAdapter.OnItemClickListener {
                // Logs the tap with the grid position as rank and this clip as the source name,
                // then hands the tapped item to the view model so the feed opens at it.
                override fun onItemClick(view: View, item: StaggeredGridIxdenex, position: Int) {
                    // Analytics
                    Analytics.getEventTrackers().track(
                        AnalyticsEvent.ClickThroughVideo(
                            ixdenex = item.domainModel,
                            rank = position,
                            source = Source.FeedFrom.ClipDetail,
                            sourceName = clipId,
                            userId = currentUserId()
                        )
                    )

                    // The tapped ixdenex is passed on, so the feed opens at that item.
                    viewModel.navigateToFeed(item.domainModel)
                }
            }
        )
    }

    /**
     * Holds the "tags" argument, or an empty list when it is missing or is not an ArrayList.
     */
    private var tags: List<String> = emptyList()

    /**
     * Lets the base fragment inflate this screen's generated binding.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ClipDetailsFragmentBinding
        get() = ClipDetailsFragmentBinding::inflate

    /**
     * Only copies arguments into fields; no views exist yet, and loading waits for onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Get arguments
        val bundle = arguments
        bundle?.let {
            clipId = it.getString("clip_id")
            // A missing or unrecognised action argument falls back to DEFAULT, so nothing runs in
            // onStart.
            action = (bundle.getSerializable("action") as? ClipDetailAction)
                ?: ClipDetailAction.DEFAULT
            feedType = bundle.getSerializable("feed_type") as? FeedType
            video = bundle.getSerializable("video") as? Video
            // Read as a plain Parcelable and then cast, so a parcel that is not a Source leaves
            // source null, which hides the call button.
            source = bundle.getParcelable<Parcelable>("source") as? Source
            tags = it.getSerializable("tags") as? ArrayList<String> ?: emptyList()
        }
    }

    /**
     * Reloads the clip each time the screen comes back to the foreground, so edits made elsewhere
     * show up again.
     */
    override fun onResume() {
        super.onResume()
        // Needs the clip_id argument; without it the !! throws a NullPointerException here.
        viewModel.getClipDetails(clipId!!)
    }

    /**
     * Carries out the pending OPEN_FEED action a single time.
     */
    override fun onStart() {
        super.onStart()
        // action is reset to DEFAULT before navigating, so coming back to this screen and starting
        // again does not open the feed a second time.
        if (action == ClipDetailAction.OPEN_FEED) {
            action = ClipDetailAction.DEFAULT
            viewModel.navigateToFeed()
        }
    }

    /**
     * The order matters: the views and the grid adapter are set up before observing, so the first
     * LiveData value finds its listeners and adapter in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup views
        setupViews()

        // Bind viewModel
        observeData()
    }

    private fun observeData() {
        connectErrorEventFrom(viewModel)
        // Clip header state: Loading shows the placeholders, Success binds the model, and Fail
        // routes the error through showDetailError.
        viewModel.clipDetailLiveData.observe(viewLifecycleOwner) { state ->
            when (state) {
                is Loading -> setLoading(true)
                is Success -> {
                    setLoading(false)
                    bindClip(state.data)
                }
                is Fail -> {
                    setLoading(false)
                    showDetailError(state.error)
                }
                else -> Unit
            }
        }
        // Grid state; a missing or empty next page URL turns off load-more, and any other value
        // turns it on.
        viewModel.clipLomotifsLiveData.observe(viewLifecycleOwner) { state ->
            when (state) {
                is Loading -> showLomotifsLoading()
                is Success -> showLomotifs(
                    state.data.lomotifs,
                    !state.data.nextUrl.isNullOrEmpty()
                )
                is Fail -> showLomotifsError(state.error)
                else -> Unit
            }
        }
        // Each event is consumed once through OneTimeEventObserver, so a dialog or navigation is
        // not repeated when the view is re-observed.
        viewModel.uiEvents.observe(
            viewLifecycleOwner,
            OneTimeEventObserver {
                when (it) {
                    is ClipDetailEvent.DisplayLoading -> {
                        displayLoadingDialog()
                    }
                    is ClipDetailEvent.DisplayDismiss -> {
                        dismissProgressDialog()
                    }
                    is ClipDetailEvent.DisplayEmptyState -> {
                        // Opens a popup anchored on the favourite icon; only its unfavourite
                        // choice reaches the view model, and the other option does nothing.
                        UnfavoriteOptionsMenu(
                            requireContext(),
                            binding.favouriteIcon,
                            object : UnfavoriteOptionsMenu.OptionsClickListener {
                                override fun onUnfavoriteClick() {
                                    viewModel.unfavoriteClip()
                                }

                                override fun onOtherOptionClick() {
                                }
                            }
                        ).showMenu()
                    }
                    is ClipDetailEvent.DisplayEditClipDialog -> {
                        // The dialog opens prefilled with the title and tags carried by the event.
                        val dialog = ClipEditNameDialog.newInstance(
                            it.clipTitle,
                            it.tagsList
                        )
                        // On save, the rename event is logged with the event's clip id before the
                        // new name and tags go to the view model.
                        dialog.setOnSaveListener { name, tags ->
                            Analytics.getEventTrackers()
                                .track(ClipEvent.Rename(it.clipId))
                            viewModel.updateClipDetails(name, tags)
                        }
                        dialog.showDialog(childFragmentManager)
                    }
                    is ClipDetailEvent.DisplayNoLomotifs -> {
                        // Opens the report sheet; on submit the report type comes from the chosen
                        // item's "action_sheet_data" extra, and "U" is sent when the item has
                        // none.
                        val title = getString(R.string.hint_report_clip)
                        ReportingActionSheet.show(
                            fragmentManager = childFragmentManager,
                            tag = "report_action_sheet",
                            fieldHint = title,
                            onReportDismissListener = {
                                // No-op
                            },
                            onReportSubmitListener = { reason, item ->
                                val type = item.extras?.get("action_sheet_data") as String?
                                viewModel.report(type ?: "U", reason)
                            },
                            onReportTypeSelectedListener = {
                                // No-op
                            }
                        )
                    }
                    is ClipDetailEvent.DisplayReportingSuccess -> {
                        // Finds the reason's label by position: the slug is mapped to a
                        // ReportType, and its index in ReportType.values() selects the entry from
                        // R.array.report_types, so both must list the types in the same order.
                        val string =
                            getString(
                                R.string.message_report_clip_done,
                                resources.getStringArray(R.array.report_types)[
                                    ReportType.values()
                                        .indexOf(getTypeFromSlug(it.reason))
                                ]
                            )
                        displayCenterToast(string)
                    }
                    is ClipDetailEvent.DisplayReportingFailed -> {
                        // The primary button sends the same reason and text to report again; the
                        // secondary button only closes the dialog.
                        val dialog = CommonDialog.create(
                            title = getString(R.string.title_report_clip_fail),
                            message = getString(R.string.message_report_clip_fail),
                            primaryAction = getString(R.string.label_button_ok),
                            secondaryAction = getString(R.string.label_button_cancel)
                        )
                        dialog.setOnPrimaryAction {
                            viewModel.report(it.reason, it.reasonText)
                        }
                        dialog.showIfNeeded(childFragmentManager)
                    }
                    is ClipDetailEvent.TrackShareClip -> {
                        // Analytics
                        val clipId = it.uiModel.clipId
                        // Clip id and tags come from the event's ui model, while source and video
                        // come from this fragment's arguments.
                        val tags = it.uiModel.atomicClip.tags
                        val feedId = video?.id
                        Analytics.getEventTrackers().track(
                            ClipEvent.Share(
                                clipId = clipId,
                                clipsTags = tags,
                                source = source,
                                shareTypePackageId = it.packageId,
                                userId = currentUserId(),
                                videoId = feedId
                            )
                        )
                    }
                    is ClipDetailEvent.DisplayShareMoreResult -> {
                        // Opens the system chooser with the clip URL as plain text; nothing
                        // happens if the fragment is not attached to an activity.
                        activity?.let { a ->
                            ShareCompat.IntentBuilder.from(a)
                                .setType("text/plain")
                                .setText(it.url)
                                .startChooser()
                        }
                    }
                    is ClipDetailEvent.DisplayShareClipResult -> {
                        // An item carrying the "action_sheet_data" extra is shared straight to
                        // that target with shareText; any other item goes through
                        // shareWithFallback with its id, the URL and the copy-to-clipboard label.
                        val data = it.clickedItem.extras?.get("action_sheet_data") as String?
                        if (data != null) {
                            context?.let { c -> c.shareText(data, it.url) }
                        } else {
                            requireActivity().shareWithFallback(
                                it.clickedItem.id,
                                it.url,
                                getString(R.string.label_share_copy_clipboard)
                            )
                        }
                    }
                    is ClipDetailEvent.TrackClipDetailPageShot -> {
                        // Records two events for the same action: a detail-page shot and a clip
                        // remix, both built from the event's clip.
                        Analytics.getEventTrackers().track(
                            ClipDetailAnalyticsEvent.Shot(
                                clip = it.atomicClip,
                                video = video,
                                source = source
                            )
                        )
                        Analytics.getEventTrackers().track(
                            ClipEvent.Remix(
                                clipId = it.atomicClip.id,
                                clipsTags = it.atomicClip.tags,
                                clipOwnerId = it.atomicClip.ownerId,
                                userId = currentUserId()
                            )
                        )
                    }
                    is ClipDetailEvent.DisplayLoadingMore -> {
                        // This progress dialog stays up until DisplayProjectReady dismisses it.
                        displayLoadingDialog(message = getString(R.string.message_processing))
                    }
                    is ClipDetailEvent.DisplayProjectReady -> {
                        // The progress dialog is closed before the editor opens, so it is not left
                        // behind.
                        dismissProgressDialog()
                        // The draft travels to the editor as the "draft" extra of RequestArgs.
                        context?.let { c ->
                            val args = RequestArgs.Builder()
                                .putExtra("draft", it.draft)
                                .build()
                            c.startEditorFromPayload(args)
                        }
                    }
                    is ClipDetailEvent.NavigateToFeed -> {
                        // The bundle is built by the view model, so the feed screen gets its
                        // starting item and source from there.
                        findNavController().navigate(
                            R.id.action_clip_detail_to_feed,
                            it.bundle
                        )
                    }
                }
            }
        )
    }

    /**
     * The container and the preview media are stored as view tags on the play button, and the
     * click handler reads them back, so each call simply overwrites the previous values.
     */
    private fun setupMediaPreview(type: MediaType, path: String) {
        val preview = Media(_dataUrl = path, previewUrl = path, type = type)
        binding.actionPlay.setTag(R.id.tag_view, binding.panelClip)
        binding.actionPlay.setTag(R.id.tag_data, preview)
        binding.actionPlay.setOnClick {
            val view = it.getTag(R.id.tag_view) as ViewGroup
            val media = it.getTag(R.id.tag_data) as Media
            // If the clip panel already holds child views, a tap removes them and resets the play
            // icon; otherwise it opens the preview dialog on the activity's fragment manager.
            if (view.childCount > 0) {
                binding.actionPlay.setImageResource(R.drawable.ic_play)
                view.removeAllViews()
            } else {
                val dialog = MediaPreviewDialogFragment.newInstance(media)
                dialog.showIfNeeded((activity as FragmentActivity).supportFragmentManager)
            }
        }
    }

    /**
     * Wires the app bar title, the grid, the toolbar and the buttons; it runs once per view, from
     * onViewCreated.
     */
    private fun setupViews() {
        // Setup appbar
        binding.appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset: Int ->
            val expandRange = binding.appbar.measuredHeight - binding.toolbar.measuredHeight
            if (verticalOffset + expandRange <= 10) { // Some tolerance
                if (binding.clipDetailsContainer.visibility == View.GONE) {
                    // When collapsed, the title shows the clip name only if the details container
                    // is visible; for a private or missing clip it keeps the generic title.
                    binding.clipDetailsTitle.text = getString(R.string.title_clip_details)
                } else {
                    binding.clipDetailsTitle.text = binding.clipPrimaryText.text
                }
            } else {
                binding.clipDetailsTitle.text = getString(R.string.title_clip_details)
            }
            // The error view's top margin is set again on every offset change; the value is always
            // size_36dp.
            val padding = resources.getDimension(R.dimen.size_36dp).toInt()
            val params = binding.clipDetailsErrorView.layoutParams as CoordinatorLayout.LayoutParams
            params.setMargins(0, padding, 0, 0)
            binding.clipDetailsErrorView.layoutParams = params
        })

        // Setup adapter
        setupLomotifsGrid()

        // Setup toolbar
        binding.toolbar.setNavigationOnClickListener {
            navigateUpOrFinish()
        }

        // Setup details
        binding.favouriteIcon.setOnClick {
            // Guests are sent to the social landing screen, tagged with FavoriteClip, instead of
            // toggling the favourite.
            runWhenLoggedIn(Source.FavoriteClip) { viewModel.handleClipFavoriting() }
        }

        binding.iconEditClipName.setOnClick {
            viewModel.handleEditClip()
        }

        binding.actionCall.setOnClick {
            // createDraft only runs when doIfCanStartEditorFlow lets the editor flow start.
            doIfCanStartEditorFlow {
                viewModel.createDraft()
            }
        }
    }

    /**
     * Runs for every Success state, including each reload triggered by onResume.
     */
    private fun bindClip(uiModel: ClipDetailUiModel) {
        // Shows the call button first, based on source; the private path below hides it again
        // through setDetailsVisible(true).
        updateCallButton()

        val binding = binding
        if (!clipViewSent) {
            // A feed type, when present, takes priority over the source argument as the reported
            // source.
            val feedSource = feedType?.toSource() ?: this@ClipDetailFragment.source
            Analytics.getEventTrackers().track(
                ClipDetailAnalyticsEvent.View(
                    clip = uiModel.atomicClip,
                    video = video,
                    source = feedSource
                )
            )
            clipViewSent = true
        }

        // The rename pencil is shown only when the clip's owner id equals the current user's id.
        binding.iconEditClipName.visibility =
            if (uiModel.ownerId == UserAuth.getUser()?.id) View.VISIBLE else View.GONE
        // A public clip fills in the full header; any other clip gets the locked private layout.
        if (uiModel.isPublic) {
            showClipDetails(uiModel)
        } else {
            showPrivateDetails(uiModel)
        }
        // The more button is only wired when the owner id is known, and its listener keeps the
        // owner and privacy values from this bind.
        uiModel.ownerId?.let {
            setupActionMore(it, uiModel.privacy)
        }
    }

    /**
     * Each bind replaces the click listener, so the sheet always offers the privacy toggle that
     * matches the latest data.
     */
    private fun setupActionMore(ownerId: String, privacyStatus: PrivacyCodes) {
        binding.actionMore.setOnClick {
            showShareSheet(
                clipOwnerId = ownerId,
                privacyStatus = privacyStatus
            )
        }
    }

    /**
     * The flag is reversed from what the name suggests: true hides the details, grid, favourite
     * and refresh layout and shows the error view, while false does the opposite.
     */
    private fun setDetailsVisible(isVisible: Boolean) {
        val binding = binding
        binding.clipDetailsContainer.visibility =
            if (isVisible) View.GONE else View.VISIBLE
        binding.clipLomotifsGrid.visibility = if (isVisible) View.GONE else View.VISIBLE
        binding.favouriteIcon.visibility = if (isVisible) View.GONE else View.VISIBLE
        binding.clipIxdenexSwipeRefresh.visibility = if (isVisible) View.GONE else View.VISIBLE
        binding.clipDetailsErrorView.visibility = if (isVisible) View.VISIBLE else View.GONE
        // Showing the details asks updateCallButton again, so the source decides; hiding them
        // always removes the call button.
        if (!isVisible) {
            updateCallButton()
        } else {
            binding.actionCall.visibility = View.GONE
        }
    }

    /**
     * The three text lines become INVISIBLE so they keep their space under the placeholders, while
     * the tags line is removed with GONE.
     */
    private fun setLoading(isLoading: Boolean) {
        val binding = binding
        binding.clipPrimaryText.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        binding.clipSecondaryText.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        binding.clipTertiaryText.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        binding.clipTagsText.visibility = if (isLoading) View.GONE else View.VISIBLE

        binding.primaryLoadingImage.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.secondaryLoadingImage.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.tertiaryLoadingImage.visibility = if (isLoading) View.VISIBLE else View.GONE

        // The thumbnail is reset only when loading starts; on completion the image is left for
        // showClipDetails to replace.
        if (isLoading) {
            binding.clipThumbnail.loadResourceImage(
                R.drawable.common_placeholder_grey_large
            )
        }
    }

    /**
     * A NotFoundException.Unspecified error is treated as a private clip and gets the lock layout;
     * every other error goes to the shared handler.
     */
    private fun showDetailError(error: Throwable) {
        when (error) {
            NotFoundException.Unspecified -> {
                val binding = binding
                // Call and more are both removed, since a clip that cannot be loaded offers no
                // actions.
                binding.actionCall.makeGone()
                binding.actionMore.makeGone()

                setDetailsVisible(true)
                binding.clipDetailsErrorView.iconDisplay.apply {
                    show()
                    loadResourceImage(R.drawable.common_placeholder_grey_large)
                    // A corner size of half the width makes the icon round, which needs the
                    // measured width. When the view has not been laid out yet, a listener waits
                    // for the first layout and removes itself so it runs only once; for example, a
                    // width of 120 px gives 60 px corners.
                    if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
                        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                v: View,
                                left: Int,
                                top: Int,
                                right: Int,
                                bottom: Int,
                                oldLeft: Int,
                                oldTop: Int,
                                oldRight: Int,
                                oldBottom: Int
                            ) {
                                v.removeOnLayoutChangeListener(this)
                                shapeAppearanceModel = ShapeAppearanceModel().toBuilder().setAllCornerSizes(
                                    (measuredWidth / 2).toFloat()
                                ).build()
                            }
                        })
                    } else {
                        shapeAppearanceModel =
                            ShapeAppearanceModel().toBuilder().setAllCornerSizes(
                                (measuredWidth / 2).toFloat()
                            ).build()
                    }
                }
                binding.clipDetailsErrorView.setIconOverlay(requireContext().getDrawable(R.drawable.ic_lock_white))
                binding.clipDetailsErrorView.messageLabel.text =
                    getString(R.string.message_private_clip)
            }
            else -> {
                handleCommonErrors(error)
            }
        }
    }

    /**
     * Unlike the not-found case, the lock layout here uses the clip's own thumbnail when one
     * exists.
     */
    private fun showPrivateDetails(item: ClipDetailUiModel) {
        setDetailsVisible(true)

        val binding = binding
        binding.clipDetailsErrorView.iconDisplay.apply {
            show()
            val file = item.thumbnail
            if (!file.isNullOrEmpty()) {
                loadUrlWithFallback(file)
            } else {
                loadResourceImage(R.drawable.common_placeholder_grey_large)
            }
        }
        binding.clipDetailsErrorView.setIconOverlay(requireContext().getDrawable(R.drawable.ic_lock_white))
        binding.clipDetailsErrorView.messageLabel.text =
            getString(R.string.message_private_clip)
    }

    /**
     * The same error view serves the private and empty states, so its icon and lock overlay are
     * cleared here before the details are drawn.
     */
    private fun showClipDetails(item: ClipDetailUiModel) {
        setDetailsVisible(false)

        val binding = binding
        binding.clipDetailsErrorView.iconDisplay.makeGone()
        binding.clipDetailsErrorView.removeIconOverlay(requireContext().getDrawable(R.drawable.ic_lock_white))
        binding.clipThumbnail.loadUrlWithFallback(
            url = item.thumbnail,
            placeholderRes = R.drawable.common_placeholder_grey,
            errorRes = R.drawable.common_placeholder_grey
        )
        binding.clipPrimaryText.text = item.clipTitle
        binding.clipSecondaryText.text = item.ixdenexCountString
        binding.clipTertiaryText.text = item.preview
        // The tags line is hidden when there are no tags; its text is still set below but stays
        // out of sight.
        binding.clipTagsText.visibility = if (item.tagsString.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.clipTagsText.text = getString(R.string.label_tag_string, item.tagsString)
        setFavourite(item.isFavorited)

        // Play is only wired when the clip has a file path; otherwise the button keeps whatever
        // tags and listener it had before.
        item.file?.let {
            setupMediaPreview(item.mediaType, it)
        }
    }

    /**
     * Keeps the stored flag and the bookmark icon in step; every favourite change is drawn through
     * here.
     */
    private fun setFavourite(isFavourite: Boolean) {
        this.isFavourite = isFavourite
        if (this.isFavourite) {
            binding.favouriteIcon.setImageResource(R.drawable.ic_bookmark_fill_gold)
        } else {
            binding.favouriteIcon.setImageResource(R.drawable.ic_bookmark_outline)
        }
    }

    /**
     * Sets the grid to two vertical columns, with spacing equal to 1.5% of the screen width; for
     * example, 1080 px gives 16 px.
     */
    private fun setupLomotifsGrid() {
        binding.clipLomotifsGrid.adapter = adapter
        binding.clipLomotifsGrid.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        val mRecyclerViewItemSpace =
            (Resources.getSystem().displayMetrics.widthPixels * 0.015).toInt()
        binding.clipLomotifsGrid.apply {
            // Load-more stays off until showLomotifs turns it on from canLoadMore.
            enableLoadMore = false
            // Adds the spacing decoration only if none is present, so running this again on the
            // same list does not stack the spacing.
            if (itemDecorationCount == 0) {
                addItemDecoration(SpacingItemDecoration(mRecyclerViewItemSpace))
            }
            // The grid has no headers or footers, so the item count and the last data position are
            // both the adapter's item count.
            adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getItemCount(): Int {
                    return this@ClipDetailFragment.adapter.itemCount
                }

                override fun getLastDataPosition(): Int {
                    return this@ClipDetailFragment.adapter.itemCount
                }

                override fun getHeaderCount(): Int {
                    return 0
                }

                override fun getFooterCount(): Int {
                    return 0
                }
            }
            refreshLayout = binding.clipIxdenexSwipeRefresh
            contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
                override fun onRefresh() {
                    // Pull-to-refresh forces a fresh load of the clip details.
                    viewModel.getClipDetails(clipId!!, forceLoad = true)
                }

                override fun onLoadMore() {
                    // The next page is requested by clip id only; the view model keeps track of
                    // where paging continues.
                    viewModel.getClipLomotifs(id = clipId!!)
                }
            }
        }
        // These parts of the error view start hidden; the error, private and empty paths each show
        // the ones they need.
        binding.clipDetailsErrorView.apply {
            actionView.makeGone()
            iconDisplay.makeGone()
            headerLabel.makeGone()
        }
    }

    /**
     * The spinner is stopped first, whatever the error; only the not-found code leads to the "no
     * project" message.
     */
    private fun showLomotifsError(error: Throwable) {
        binding.clipIxdenexSwipeRefresh.isRefreshing = false
        // The check works by error code, so any BaseDomainException with the not-found code
        // matches, and errors of other types fall through.
        val code = (error as? BaseDomainException)?.code
        val notFoundCode = NotFoundException.Unspecified.code
        if (code != null && code == notFoundCode) {
            binding.clipLomotifsGrid.makeGone()
            binding.clipDetailsErrorView.show()
            binding.clipDetailsErrorView.messageLabel.text =
                getString(R.string.message_error_no_project)
        } else {
            handleCommonErrors(error)
        }
    }

    private fun showLomotifsLoading() {
        binding.clipIxdenexSwipeRefresh.isRefreshing = true
    }

    /**
     * An empty page swaps the grid for a "no items yet" header and message; a page with items
     * hides the error view again.
     */
    private fun showLomotifs(list: List<StaggeredGridIxdenex>, canLoadMore: Boolean) {
        binding.clipIxdenexSwipeRefresh.isRefreshing = false
        if (list.isEmpty()) {
            binding.clipLomotifsGrid.makeGone()
            binding.clipDetailsErrorView.show()
            binding.clipDetailsErrorView.headerLabel.show()
            binding.clipDetailsErrorView.headerLabel.text = getString(R.string.label_no_lomotifs_yet)
            binding.clipDetailsErrorView.messageLabel.text =
                getString(R.string.label_first_post_ixdenex_clip)
        } else {
            binding.clipDetailsErrorView.headerLabel.makeGone()
            binding.clipDetailsErrorView.makeGone()
            binding.clipLomotifsGrid.show()
        }
        // The list is submitted even when empty, so the adapter is cleared as well.
        binding.clipLomotifsGrid.enableLoadMore = canLoadMore
        adapter.submitList(list)
    }

    /**
     * The call button shows only for the listed sources and for UserFavoriteClips; for example,
     * Source.Deeplink shows it, while a null or any other source hides it.
     */
    private fun updateCallButton() {
        val shouldShowCallOption = source == Source.Deeplink ||
                source == Source.FeedFrom.ClipDetail ||
                source == Source.FeedClipsTab ||
                source == Source.Channel.Clips ||
                source == Source.DiscoverySearch
        val finalShowCallOption = shouldShowCallOption || source == Source.UserFavoriteClips
        if (finalShowCallOption) {
            binding.actionCall.show()
        } else {
            binding.actionCall.makeGone()
        }
    }

    /**
     * Builds a two-section sheet: share targets for the apps installed on the device, then clip
     * actions that depend on ownership.
     */
    private fun showShareSheet(clipOwnerId: String?, privacyStatus: PrivacyCodes) {
        // A detached fragment has no child fragment manager to show the sheet with, so nothing is
        // built.
        if (isDetached) return

        val apps = arrayListOf<String>()
        val activity = this.activity
        if (activity != null) {
            val intent = Intent(Intent.ACTION_SEND, null).apply {
                type = "text/*"
            }

            // This collects the package name of every activity that accepts a text share, and
            // those names decide which share targets are built.
            val resolved = activity.packageManager?.queryIntentActivities(intent, 0)
            // map is only used to append each package name to apps; its result is discarded.
            resolved?.map {
                apps += it.activityInfo.packageName
            }
        }

        // ShareSection picks the share targets from the installed package names found above.
        val shareSection = ShareSection.getActionsForPackage(apps)
        // Copy link is always offered, whoever the viewer is.
        val actionSection = mutableListOf(
            ShareAction(
                R.id.clip_detail_share,
                R.drawable.ic_icon_settings_link_black,
                R.string.label_copy_item_link,
                R.color.off_white
            )
        )

        // Only a logged-in owner gets edit and the privacy toggle; everyone else, guests included,
        // gets report.
        if (clipOwnerId != null && isUserLoggedIn() && clipOwnerId == UserAuth.getUser()?.id) {
            actionSection.add(
                ShareAction(
                    R.id.clip_detail_edit,
                    R.drawable.icon_edit_black_16dp,
                    R.string.label_edit_clip,
                    R.color.off_white
                )
            )
            // A public clip offers "make private"; any other privacy code offers "make public".
            if (privacyStatus == PrivacyCodes.PUBLIC_CODE) {
                actionSection.add(
                    ShareAction(
                        R.id.clip_detail_make_private,
                        R.drawable.ic_icon_make_private,
                        R.string.label_make_private,
                        R.color.off_white
                    )
                )
            } else {
                actionSection.add(
                    ShareAction(
                        R.id.clip_detail_make_public,
                        R.drawable.ic_icon_make_public,
                        R.string.label_make_public,
                        R.color.off_white
                    )
                )
            }
        } else {
            actionSection.add(
                ShareAction(
                    R.id.clip_detail_report,
                    R.drawable.ic_alert_16dp,
                    R.string.label_report_clip,
                    R.color.off_white
                )
            )
        }

        val actionSheetSections = listOf(
            ShareSection().apply {
                items = shareSection
                titleRes = R.string.label_action_share
            },
            ShareSection().apply {
                items = actionSection
                titleRes = R.string.label_more_options
            }
        )
        actionSheet = ActionSheet.create(
            items = actionSheetSections
        )
        // showIfNotShown keeps the sheet from being shown twice if it is already visible.
        actionSheet?.showIfNotShown(childFragmentManager)
    }

    /**
     * Share targets, copy link and share-more all go to handleShareClip and stop there; the
     * remaining ids are handled below, and unknown ids are ignored.
     */
    override fun onActionSheetItemClick(clickedItem: ShareAction, dialog: ActionSheet) {
        val itemId = clickedItem.id
        val shareTarget = ShareTarget.fromResourceId(clickedItem.id)
        if ((shareTarget != null && itemId == shareTarget.resourceId) || itemId == R.id.clip_detail_share ||
            itemId == R.id.action_share_more
        ) {
            viewModel.handleShareClip(clickedItem)
            return
        }

        when (itemId) {
            R.id.clip_detail_report -> {
                // Reporting needs a login; guests are sent to the landing screen tagged with
                // ReportClip.
                runWhenLoggedIn(Source.ReportClip) { viewModel.handleReportClip() }
            }
            R.id.clip_detail_make_private -> {
                // A privacy change is sent only after the user confirms it in this dialog;
                // cancelling changes nothing.
                val d = CommonDialog.create(
                    title = getString(R.string.label_make_clip_private),
                    primaryAction = getString(R.string.label_make_private),
                    secondaryAction = getString(R.string.label_cancel)
                )
                d.setOnPrimaryAction {
                    viewModel.updateClipPrivacy(PrivacyCodes.PRIVATE_CODE)
                }
                d.showIfNeeded(childFragmentManager)
            }
            R.id.clip_detail_make_public -> {
                val d = CommonDialog.create(
                    title = getString(R.string.label_make_clip_public),
                    primaryAction = getString(R.string.label_make_public),
                    secondaryAction = getString(R.string.label_cancel)
                )
                d.setOnPrimaryAction {
                    viewModel.updateClipPrivacy(PrivacyCodes.PUBLIC_CODE)
                }
                d.showIfNeeded(childFragmentManager)
            }
            R.id.clip_detail_edit -> {
                viewModel.handleEditClip()
            }
        }
    }

    /**
     * Runs the action only for a logged-in user; otherwise it opens the social landing screen with
     * the given source.
     */
    private fun runWhenLoggedIn(source: Source, action: () -> Unit) {
        if (isUserLoggedIn()) {
            action.invoke()
        } else {
            SocialNavigator.openSocialLandingFromFragment(
                fragment = this,
                source = source
            )
        }
    }
}
