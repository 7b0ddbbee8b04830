/*
 * Shows one song's details and the lomotifs made with it, drawing everything from
 * SongDetailsViewModel. onViewCreated wires the toolbar, the two-column grid with pull to refresh
 * and paging, and the header buttons, which stay disabled until details arrive. observeViewModel
 * then renders two ViewState streams, one for the details and one for the lomotifs, and handles
 * one-time NavigationHost events. Button taps, grid taps and action-sheet picks only call the view
 * model. Its events come back to start preview playback, open the feed, share a link or show
 * report and feedback outcomes. Favouriting, reporting and feedback pass a login check that shows
 * sign-up instead when no user is logged in.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ShareCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.feedback.FeedbackActionSheet
import app.ui.binding.SongDetailsBinding
import app.util.shareWithFallback
import com.ixdenex.android.R
import com.ixdenex.android.app.data.editor.doIfCanStartEditorFlow
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.data.util.shareText
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.actionsheet.ActionSheet
import com.ixdenex.android.app.ui.common.widgets.actionsheet.reporting.ReportingActionSheet
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.screen.feed.ShareTarget
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivity
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.entity.social.ixdenex.ReportType
import com.ixdenex.android.domain.entity.social.ixdenex.getTypeFromSlug as typeFromSlug
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import com.ixdenex.android.player.LifecycleAwareAudioPlayer
import com.ixdenex.android.player.PlaybackSource
import com.ixdenex.android.player.util.MusicPlayerEvent
import app.event2.OneTimeEventObserver
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import sharesheet.ShareSection

/**
 * The song details screen (nav_song_detail, action_global_song_detail): the song's header with
 * favourite and preview playback, the use-this-song action, its share / report / feedback sheet and
 * the grid of lomotifs made with the song. The arguments (song_data, song_source, …) reach
 * SongDetailsViewModel through its SavedStateHandle.
 */
@AndroidEntryPoint(BaseMVVMFragment::class)
class SongDetailsMainFragment : Hilt_SongDetailsMainFragment<SongDetailsBinding>(),
    ActionSheet.ActionSheetListener, SongIxdenexViewHolder.OnIxdenexClickListener {

    /**
     * Scoped to the fragment through viewModels(), so it outlives view recreation; the observers
     * below are tied to viewLifecycleOwner and re-attach to this same instance on a new view.
     */
    private val viewModel: SongDetailsViewModel by viewModels()

    /**
     * Created once with the fragment and reused when the view is recreated; each Success of the
     * lomotifs state passes it the full mapped list.
     */
    private val songLomotifsAdapter = SongLomotifsAdapter()

    /**
     * Kept so shareSongLink can dismiss the sheet once the link arrives; cleared in onDestroyView
     * so no sheet from a destroyed view is held.
     */
    private var actionSheet: ActionSheet? = null

    /**
     * The preview player follows the fragment lifecycle; lazy, so it is built only after attach.
     */
    private val audioPlayer by lazy {
        LifecycleAwareAudioPlayer(
            lifecycle = lifecycle,
            context = requireContext(),
            2
        )
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SongDetailsBinding =
        SongDetailsBinding::inflate

    /**
     * The sheet reference is dropped before the view goes, so a SharableLink event after that
     * finds no sheet to dismiss.
     */
    override fun onDestroyView() {
        actionSheet = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // Back pops this screen off the fragment's navigation stack.
            toolbar.setNavigationOnClickListener {
                findNavController().popBackStack()
            }

            // Two columns of varying height, scrolling vertically.
            songLomotifsGrid.adapter = songLomotifsAdapter
            songLomotifsGrid.layoutManager =
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            // For paging, every adapter item counts as data, with no header or footer rows.
            songLomotifsGrid.adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getItemCount(): Int = songLomotifsAdapter.itemCount
                override fun getLastDataPosition(): Int = songLomotifsAdapter.itemCount
                override fun getHeaderCount(): Int = 0
                override fun getFooterCount(): Int = 0
            }
            // Load more stays off until a page with a next link arrives.
            songLomotifsGrid.enableLoadMore = false
            // The grid drives the swipe-refresh layout; the state handlers below stop its spinner
            // on Fail of the details or on Success or Fail of the lomotifs.
            songLomotifsGrid.refreshLayout = songSwipeRefresh
            songLomotifsGrid.contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
                override fun onRefresh() {
                    // Reloading the details reloads the lomotifs after them.
                    viewModel.getSongDetails()
                }

                // Fires only after handleSongLomotifsState has turned enableLoadMore on for a page
                // with a next URL.
                override fun onLoadMore() {
                    viewModel.getMoreSongLomotifs()
                }
            }

            // Disabled until the details are loaded.
            favouriteIcon.isEnabled = false
            musicActionIcon.isEnabled = false
            actionCallIcon.isEnabled = false

            favouriteIcon.setOnClickListener {
                runWithLoginCheck(Source.FavoriteMusic) {
                    // isSongFollowed can be null; `== true` treats null as not followed, so such a
                    // tap favourites.
                    if (viewModel.isSongFollowed() == true) {
                        viewModel.unfavoriteMusic()
                    } else {
                        viewModel.favoriteMusic()
                    }
                }
            }

            musicActionIcon.setOnClickListener {
                // Reads two levels of value, the LiveData's ViewState and then its model; with no
                // details yet the check is false and the tap starts playback.
                if (viewModel.getSongDetailsLiveData().value?.value?.showMusicPlayback == true) {
                    viewModel.stopMusic()
                } else {
                    viewModel.playMusic()
                }
            }

            actionCallIcon.setOnClickListener {
                // Inside the editor-flow check, the song creation is opened first and the draft is
                // created after it.
                doIfCanStartEditorFlow {
                    viewModel.openSongCreation()
                    // The lomotif the song was opened from (feed) is kept as the draft's source video.
                    viewModel.createDraft(arguments?.getString("ixdenex_id"))
                }
            }

            // The more icon opens the share, report and feedback sheet built in showShareSheet.
            actionMoreIcon.setOnClickListener { showShareSheet() }

            // The error view shows the message only; pull to refresh reloads.
            songDetailsErrorView.actionView.makeGone()
            songDetailsErrorView.headerLabel.makeGone()
        }

        // Observing starts after the views are configured, so the first state rendered finds the
        // buttons and grid already set up.
        observeViewModel()
    }

    private fun observeViewModel() {
        // Both state streams use viewLifecycleOwner, so their observers stop when the view is
        // destroyed.
        viewModel.getSongDetailsLiveData().observe(viewLifecycleOwner) { state ->
            handleSongDetailsState(state)
        }

        viewModel.getSongLomotifsLiveData().observe(viewLifecycleOwner) { state ->
            handleSongLomotifsState(state)
        }

        viewModel.uiEvents.observe(
            viewLifecycleOwner,
            OneTimeEventObserver { event ->
                when (event) {
                    // Back shows the progress dialog and Cancel dismisses it; shareSongLink and
                    // the report and feedback handlers below also dismiss it.
                    NavigationHost.Back -> displayLoadingDialog()
                    NavigationHost.Cancel -> dismissProgressDialog()
                    // stopSuspend is a suspending call, so Close stops the preview inside a
                    // coroutine.
                    NavigationHost.Close -> lifecycleScope.launch { audioPlayer.stopSuspend() }
                    // Dismiss starts SelectVideoActivity from the hosting activity.
                    NavigationHost.Dismiss -> {
                        requireActivity().startActivity(
                            Intent(requireContext(), SelectVideoActivity::class.java)
                        )
                    }
                    is NavigationHost.PlayMusic -> playMusic(event)
                    is NavigationHost.NavigateToFeed -> navigateToFeed(event)
                    is NavigationHost.SharableLink -> shareSongLink(event.clickedItem, event.url)
                    is NavigationHost.Reported -> showReportSongDone(event.type)
                    is NavigationHost.FailedToReport -> showReportFailed(event.type, event.reasonText)
                    is NavigationHost.FeedbackSent -> showFeedbackSubmitted()
                    is NavigationHost.FeedbackFailed -> showFeedbackFailed(event.reason)
                }
            }
        )

        connectErrorEventFrom(viewModel)
    }

    private fun handleSongDetailsState(state: ViewState<SongDetailsUiModel>) {
        binding.apply {
            // The loading images show only on a first load; a Loading state that still carries
            // earlier details keeps those details on screen, as during pull to refresh.
            val isLoading = state is Loading && state.value == null
            primaryLoadingImage.isVisible = isLoading
            secondaryLoadingImage.isVisible = isLoading
            tertiaryLoadingImage.isVisible = isLoading
            // Error view and content are exclusive: Fail shows only the error view, and every
            // other state shows the content.
            songDetailsErrorView.isVisible = state is Fail
            songDetailsContainer.isVisible = state !is Fail
        }
        // Success renders its details, Loading renders the details it still carries if any, and
        // Fail only sets the error message.
        when (state) {
            is Fail -> {
                // A failed details load ends the pull-to-refresh spinner here; a successful
                // refresh is ended by the lomotifs handler instead.
                binding.songSwipeRefresh.isRefreshing = false
                binding.songDetailsErrorView.setMessage(getErrorMessageFor(state.error))
            }
            is Success -> showSongDetails(state.value)
            else -> state.value?.let { showSongDetails(it) }
        }
    }

    /**
     * Fills the header from the mapped model and enables the three buttons disabled in
     * onViewCreated; it runs for each new details state, so the favourite and play icons follow
     * the model.
     */
    private fun showSongDetails(details: SongDetailsUiModel) {
        binding.apply {
            songDetailsTitle.text = details.title
            songPrimaryText.text = details.title
            songSecondaryText.text = details.artist
            songTertiaryText.text = details.remixCountText
            // The same placeholder drawable shows while the art loads and if loading fails.
            songAlbumArt.loadImage(
                details.albumArtUrl,
                placeholder = details.albumPlaceholderRes,
                error = details.albumPlaceholderRes
            )

            favouriteIcon.isEnabled = true
            favouriteIcon.setImageResource(
                if (details.isFavorited) R.drawable.ic_icon_music_favourite
                else R.drawable.ic_icon_music_unfavourite_white
            )

            musicActionIcon.isEnabled = true
            // Pause icon while playback is shown, play icon otherwise.
            musicActionIcon.setImageResource(
                if (details.showMusicPlayback) R.drawable.ic_pause
                else R.drawable.ic_icon_music_playback_play
            )
            // The spinner shows while the started preview waits for data.
            musicBufferingIcon.isVisible =
                details.showMusicPlayback && details.playerEvent == MusicPlayerEvent.State.WAITING

            actionCallIcon.isEnabled = true
        }
    }

    /**
     * Only Success changes the grid; Fail just stops the refresh spinner and keeps the rows
     * already shown, and Loading changes nothing.
     */
    private fun handleSongLomotifsState(state: ViewState<SongLomotifsUiState>) {
        when (state) {
            is Success -> {
                binding.songSwipeRefresh.isRefreshing = false
                // Load more is on only while the page has a next URL; a last page with a null URL
                // turns it off, so onLoadMore stops firing.
                binding.songLomotifsGrid.enableLoadMore = state.value.nextPageUrl != null
                // Each lomotif becomes a row holder with this fragment as its click listener, so
                // row taps reach onIxdenexClick.
                songLomotifsAdapter.update(
                    state.value.lomotifs.map { ixdenex ->
                        SongIxdenexViewHolder(ixdenex).also {
                            it.setOnIxdenexClickListener(this)
                        }
                    }
                )
            }
            is Fail -> binding.songSwipeRefresh.isRefreshing = false
            else -> Unit
        }
    }

    /**
     * The grid position goes to the view model together with the tapped lomotif.
     */
    override fun onIxdenexClick(ixdenex: IxdenexInfo, position: Int) {
        viewModel.doNavigateToFeed(ixdenex, position)
    }

    private fun playMusic(event: NavigationHost.PlayMusic) {
        // Playback runs in lifecycleScope, so it is cancelled with the fragment; any exception
        // from the player goes to the view model instead of crashing the screen.
        lifecycleScope.launch {
            try {
                audioPlayer.playSuspend(PlaybackSource.RemotePreview(event.media))
            } catch (e: Exception) {
                viewModel.onAudioPlayerError()
            }
        }
    }

    private fun navigateToFeed(event: NavigationHost.NavigateToFeed) {
        // Navigates with the activity's nav controller, not this fragment's; the feed gets the
        // song id as content, the tapped lomotif, the SONG_DETAILS feed type as its ordinal and
        // the next page URL.
        doWithActivityNavController { navController ->
            navController.navigate(
                R.id.action_global_feed,
                bundleOf(
                    "content" to viewModel.songId,
                    "ixdenex_id" to event.ixdenexId,
                    "feed_type" to FeedType.SONG_DETAILS.ordinal,
                    "page_url" to event.nextPageUrl
                )
            )
        }
    }

    /**
     * Builds a two-section sheet: share actions derived from installed apps first, then copy link,
     * feedback and report.
     */
    private fun showShareSheet() {
        // Package names of the apps that can receive shared text
        val strings = activity?.packageManager?.let { packageManager ->
            val shareIntent = Intent(Intent.ACTION_SEND, null).apply {
                type = "text/*"
            }
            // With no activity or package manager, the package-name list is empty.
            packageManager.queryIntentActivities(shareIntent, 0)?.mapNotNull {
                it.activityInfo.packageName
            }
        } ?: listOf()

        val shares1 = ShareSection.getActionsForPackage(strings)

        val shares2 = mutableListOf(
            ShareSection.ShareAction(
                id = R.id.feed_option_copy_link,
                icon = R.drawable.ic_icon_settings_link_black,
                title = R.string.label_copy_item_link,
                backgroundTint = R.color.off_white
            ),
            ShareSection.ShareAction(
                id = R.id.content_feedback,
                icon = R.drawable.ic_icon_feedback_black,
                title = R.string.label_give_feedback,
                backgroundTint = R.color.off_white
            ),
            ShareSection.ShareAction(
                id = R.id.feed_option_report,
                icon = R.drawable.ic_alert_16dp,
                title = R.string.label_report_song,
                backgroundTint = R.color.off_white
            )
        )

        // The sheet is kept in actionSheet so shareSongLink can close it later.
        actionSheet = ActionSheet.create(
            items = listOf(
                ShareSection().apply {
                    items = shares1
                    titleRes = R.string.label_action_share
                },
                ShareSection().apply {
                    items = shares2
                    titleRes = R.string.label_more_options
                }
            )
        ).also {
            it.showIfNotShown(childFragmentManager)
        }
    }

    /**
     * Picks fall into three paths: share-type actions ask the view model to share the song, report
     * opens the reporting sheet and feedback opens the feedback sheet, both behind the login
     * check; any other id is ignored.
     */
    override fun onActionSheetItemClick(clickedItem: ShareSection.ShareAction, dialog: ActionSheet) {
        val id = clickedItem.id
        val target = ShareTarget.fromResourceId(id)
        // An id counts as a share target only if ShareTarget maps it and the mapped resource id
        // matches it back; copy link and the system share (action_share_more) take the same path.
        if ((target != null && id == target.resourceId) || id == R.id.feed_option_copy_link ||
            id == R.id.action_share_more
        ) {
            viewModel.shareContent(clickedItem)
        } else if (id == R.id.feed_option_report) {
            runWithLoginCheck(Source.ReportMusic) {
                // The report type's slug is read from the tag's extras under action_sheet_data and
                // is sent with the typed reason.
                ReportingActionSheet.show(
                    fragmentManager = childFragmentManager,
                    fieldHint = getString(R.string.hint_report_song), onReportDismissListener = {},
                    onReportSubmitListener = { reason, typeTag ->
                        // Items without a report slug are reported with type "U"
                        viewModel.report(typeTag.extras?.get("action_sheet_data") as String? ?: "U", reason)
                    }, onReportTypeSelectedListener = {})
            }
        } else if (id == R.id.content_feedback) {
            runWithLoginCheck(Source.FeedbackMusic) {
                // The feedback sent is the selected option's title string; an option with a null
                // title would throw at `!!`.
                FeedbackActionSheet.showFeedbackSheet(childFragmentManager,
                    onFeedbackDismissListener = {},
                    onFeedbackSubmitListener = {
                        viewModel.feedback(getString(it.title!!))
                    },
                    onFeedbackTypeSelectedListener = {})
            }
        }
    }

    /**
     * Handles the link from the view model by closing the progress dialog and the sheet first,
     * then choosing how to share from the action.
     */
    private fun shareSongLink(action: ShareSection.ShareAction, text: String) {
        dismissProgressDialog()
        actionSheet?.dismiss()

        // A target named in the action's extras gets the text through shareText; the system share
        // opens the chooser with plain text; anything else, such as copy link, goes to
        // shareWithFallback with the clipboard label.
        val shareTarget = action.extras?.get("action_sheet_data") as String?
        if (shareTarget != null) {
            context?.let { it.shareText(shareTarget, text) }
        } else if (action.id == R.id.action_share_more) {
            ShareCompat.IntentBuilder(requireActivity())
                .setType("text/plain")
                .setText(text)
                .startChooser()
        } else {
            requireActivity().shareWithFallback(
                action.id,
                text,
                getString(R.string.label_share_copy_clipboard)
            )
        }
    }

    private fun showReportSongDone(type: String) {
        dismissProgressDialog()
        val types = resources.getStringArray(R.array.report_types)
        // The slug maps to a ReportType whose declaration index picks the label from report_types,
        // so that array must list labels in enum order; for example, the third constant reads the
        // third label.
        val reportType = types[ReportType.values().indexOf(typeFromSlug(type))]
        displayCenterToast(getString(R.string.message_report_song_done, reportType))
    }

    /**
     * On OK, the report is retried with the same type and text.
     */
    private fun showReportFailed(type: String, reasonText: String?) {
        // The progress dialog is closed before the retry dialog shows; Cancel has no action set,
        // so it only closes the dialog.
        dismissProgressDialog()
        CommonDialog.create(
            getString(R.string.title_report_song_fail),
            getString(R.string.message_report_song_fail),
            getString(R.string.label_button_ok),
            getString(R.string.label_button_cancel)
        ).apply {
            setOnPrimaryAction {
                viewModel.report(type, reasonText)
            }
        }.showIfNeeded(childFragmentManager)
    }

    private fun showFeedbackSubmitted() {
        // On success, the progress dialog is closed and a centred toast confirms the feedback.
        dismissProgressDialog()
        displayCenterToast(getString(R.string.message_feedback_submitted))
    }

    /**
     * On OK, the feedback is resent with the same reason.
     */
    private fun showFeedbackFailed(reason: String) {
        dismissProgressDialog()
        CommonDialog.create(
            getString(R.string.title_feedback_failed),
            getString(R.string.message_feedback_failed),
            getString(R.string.label_button_ok),
            getString(R.string.label_button_cancel)
        ).apply {
            setOnPrimaryAction {
                viewModel.feedback(reason)
            }
        }.showIfNeeded(childFragmentManager)
    }

    private fun runWithLoginCheck(source: Source, action: () -> Unit) {
        // A logged-out user gets the sign-up prompt tagged with the source, and the action is
        // dropped.
        if (isUserLoggedIn()) action() else displaySignUp(source)
    }
}
