/*
 * Shows the device's media buckets as a list and, once one is selected, flips to a grid of that
 * bucket's media so the user can pick clips. AlbumViewModel holds the album state and publishes it
 * as a ViewState; handleAlbumState turns each state into bucket-list, flipper, header and grid
 * updates. The clip selection itself lives in the activity-scoped SelectVideoViewModel, whose
 * LiveData enables the Next button and clears stale ticks in the grid. setUpViews must run before
 * the observers and before the permission check, because the handlers use the content adapter it
 * creates. On API 33 and above the system photo picker can also be opened, and camera shots are
 * saved into the open bucket's folder.
 */
package com.ixdenex.android.app.ui.screen.selectclips

import analytics.Analytics
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.addCallback
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment as BaseBindingFragment
import com.ixdenex.android.app.model.helper.FragmentPermissionHandlerV2
import com.ixdenex.android.app.ui.common.util.DebouncedClickListener
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.view.widget.LMMediaGridLayoutManager
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView
import com.ixdenex.android.app.ui.common.widgets.StoragePermissionRecommendationBar
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.screen.camera.recorder.CameraResultContract
import com.ixdenex.android.app.ui.screen.navigation.observeNavigationResult
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController as findNavigationController
import com.ixdenex.android.app.ui.screen.selectclips.viewModel.SelectVideoViewModel
import com.ixdenex.android.app.util.PlaceholderColors
import com.ixdenex.android.component.metrics.events.types.ClipEvent
import app.ui.binding.MyAlbumBinding
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaBucket
import com.ixdenex.android.domain.entity.media.MediaBucketType
import com.ixdenex.android.domain.error.AccountException
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.error.SocialFeatureException
import com.ixdenex.android.domain.usecase.media.MediaLoader
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import dagger.hilt.android.AndroidEntryPoint
import app.event2.OneTimeEventObserver
import events.CameraEvent
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named
import tracking.currentSource

/**
 * The host fragment for album browsing, bound to MyAlbumBinding, which supplies the flipper, the
 * bucket list, the media grid, the swipe-refresh layouts and the compose permission bar.
 */
@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class AlbumFragment : Hilt_AlbumFragment<MyAlbumBinding>() {
    /**
     * Read only inside the view model factory below, so it must be injected before albumViewModel
     * is first accessed in onViewCreated.
     */
    @Inject
    lateinit var albumViewModelFactory: AlbumViewModelFactory

    /**
     * The "album" qualifier picks which MediaLoader binding is used; the fragment never calls it
     * and passes it straight into the view model factory.
     */
    @Inject
    @field:Named("album")
    lateinit var getMedia: MediaLoader

    /**
     * Scoped to the activity, so the selection is shared with other screens of the same activity,
     * such as the media preview.
     */
    private val selectVideoViewModel by activityViewModels<SelectVideoViewModel>()
    private val albumAdapter: AlbumAdapter by lazy { AlbumAdapter() }
    /**
     * Assigned in setUpViews on each view creation because it needs requireContext();
     * onDestroyView reads it, so setUpViews must have run first.
     */
    private lateinit var albumContentAdapter: AlbumContentAdapter

    /**
     * On API 33 and above the handler is given READ_MEDIA_IMAGES, READ_MEDIA_VIDEO and
     * READ_EXTERNAL_STORAGE; below that, only READ_EXTERNAL_STORAGE. Lazy creation means the
     * handler is built the first time the view model factory needs it.
     */
    private val permissionHandler: FragmentPermissionHandlerV2 by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            FragmentPermissionHandlerV2(
                this,
                listOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                )
            )
        } else {
            FragmentPermissionHandlerV2(
                this,
                listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            )
        }
    }

    /**
     * The factory ignores key, modelClass and the SavedStateHandle. It always returns whatever
     * albumViewModelFactory builds from the permission handler and the media loader, cast to T.
     * The fragment arguments only seed the default saved state.
     */
    private val albumViewModel by viewModels<AlbumViewModel>(
        factoryProducer = {
            object : AbstractSavedStateViewModelFactory(this@AlbumFragment, arguments) {
                override fun <T : ViewModel> create(
                    key: String,
                    modelClass: Class<T>,
                    handle: SavedStateHandle
                ): T {
                    return albumViewModelFactory.create(permissionHandler, getMedia) as T
                }
            }
        }
    )

    /**
     * Registered as a property initializer so it exists before the fragment is created, as the
     * Activity Result API requires. A null URL means no shot was returned and is ignored.
     */
    private val clipShotLauncher = registerForActivityResult(
        CameraResultContract()
    ) { mediaUrl ->
        if (mediaUrl != null) {
            albumViewModel.setOutputUrl(mediaUrl)
        }
    }

    /**
     * Caps the picker at 30 items. If the user cancels, the callback gets an empty list, which is
     * still forwarded.
     */
    private val photoPickerLauncher = registerForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(30)
    ) { uris ->
        onPhotosPicked(uris)
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> MyAlbumBinding
        get() = MyAlbumBinding::inflate

    /**
     * albumAdapter is a fragment-level lazy, so it outlives the view; clearing its listener and
     * both adapters stops them from holding callbacks into the destroyed view. This runs before
     * super, while binding is still usable.
     */
    override fun onDestroyView() {
        albumAdapter.listener = null
        albumContentAdapter.listener = null
        binding.listAlbum.setAdapter(null)
        binding.gridMedia.setAdapter(null)
        super.onDestroyView()
    }

    /**
     * Runs on every resume, so returning from system settings or the photo picker re-checks the
     * permission bar and reloads albums and API clips.
     */
    override fun onResume() {
        super.onResume()
        updateComposeVisibility()
        refreshOnResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered against viewLifecycleOwner, so it goes away with the view. On the contents
        // page (flipper index 1) with a bucket open, back only closes the bucket. Otherwise it
        // pops the nav stack, and if nothing can be popped it hands off to the shared view model.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (binding.flipperAlbum.getCurrent() == 1 && isBucketOpen()) {
                albumViewModel.doOnAlbumClosed()
            } else {
                findNavigationController { navigator ->
                    if (!navigator.popBackStack()) {
                        selectVideoViewModel.onNavigateUp()
                    }
                }
            }
        }
        // Must come before observeViewModels, because state handling uses albumContentAdapter,
        // which is created here.
        setUpViews()
        observeViewModels()

        // Called after the observers are attached, so the states and events it triggers reach
        // them.
        albumViewModel.checkPermission()
        Analytics.getEventTrackers().track(ClipEvent.ContentSelectPageEvent)
    }

    // Hides the permission bar once media access has been granted
    private fun updateComposeVisibility() {
        // Counts as granted when READ_EXTERNAL_STORAGE is granted, or when both READ_MEDIA_VIDEO
        // and READ_MEDIA_IMAGES are. For example, images granted but video denied, with no
        // external storage grant, leaves the bar unchanged. This method never shows the bar.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED ||
            (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_MEDIA_VIDEO
            ) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_MEDIA_IMAGES
                ) == PackageManager.PERMISSION_GRANTED)
        ) {
            binding.composeView.visibility = View.GONE
        }
    }

    /**
     * The bar is shown only from the ClearSelection event handler.
     */
    private fun setPermissionBarVisible(visible: Boolean) {
        binding.composeView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Passes whether the system photo picker is available, so the album load can take that into
     * account.
     */
    private fun refreshOnResume() {
        albumViewModel.loadAlbums(photosPickerSupported())
        selectVideoViewModel.loadApiClips()
    }

    /**
     * Null when no bucket is selected; onCameraClicked then returns without launching the camera.
     */
    private fun getSelectedBucketPath(): String? {
        val bucket = albumViewModel.selectedBucket
        return bucket?.localPath
    }

    private fun openBucket(bucket: MediaBucket) {
        // The photo-picker bucket is not a folder: it opens the system picker and leaves the
        // flipper as it is.
        if (bucket.id == MediaBucketType.PhotoPicker.id) {
            launchPhotoPicker()
            return
        }

        // The animations are set before the view model change, because showAlbumPanel calls
        // showNext when the resulting state arrives.
        binding.flipperAlbum.apply {
            setInAnimation(context, R.anim.activity_slide_up)
            setOutAnimation(context, R.anim.activity_slide_down)
        }
        albumViewModel.doOnAlbumSelected(bucket)
    }

    private fun observeViewModels() {
        selectVideoViewModel.apply {
            selectedClips.observe(viewLifecycleOwner, Observer(::updateDoneButton))
            localClips.observe(viewLifecycleOwner, Observer(::updateSelectionTicks))
        }
        albumViewModel.apply {
            // Each new state drives the whole album UI through handleAlbumState.
            stateLiveData.observe(viewLifecycleOwner) { viewState -> handleAlbumState(viewState) }
            // SelectMedia forwards the media to the shared selection. ClearSelection shows the
            // permission bar again and reloads the album list.
            uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver {
                when (it) {
                    is SelectClipsAction.SelectMedia -> {
                        selectVideoViewModel.onMediaSelected(it.media)
                    }

                    is SelectClipsAction.ClearSelection -> {
                        setPermissionBarVisible(true)
                        albumViewModel.loadAlbums(photosPickerSupported())
                    }
                }
            })
        }
        // Known social and account errors become alert dialogs; any other error goes to
        // handleCommonErrors.
        connectErrorEventFrom(albumViewModel) { error, _ ->
            when (error) {
                is AuthenticationFailException -> {
                    displayAlertMessage(
                        message = getString(R.string.label_access_denied)
                    )
                }

                is SocialFeatureException.OperationCancelException -> {
                    displayAlertMessage(
                        message = getString(R.string.label_access_denied)
                    )
                }

                is AccountException.CredentialsInvalidException -> {
                    // Unlike the other cases, this string is shown as the dialog title rather than
                    // the message.
                    displayAlertMessage(title = getString(R.string.message_fb_account_linked))
                }

                is SocialFeatureException.AlreadyLinkedException -> {
                    displayAlertMessage(
                        message = getString(R.string.message_fb_account_linked)
                    )
                }

                is SocialFeatureException.AlreadyTakenException -> {
                    displayAlertMessage(
                        message = getString(R.string.message_fb_account_taken)
                    )
                }

                else -> {
                    handleCommonErrors(error)
                }
            }
        }
    }

    /**
     * Only clears ticks; it never sets them. It collects adapter positions of media items whose id
     * is missing from myMedias. For example, with a non-media entry followed by media A, B and C,
     * and only B selected, positions 1 and 3 are reset.
     */
    private fun updateSelectionTicks(myMedias: Collection<Media>) {
        val deselectedItems = albumContentAdapter.items
            .mapIndexedNotNull { index, item ->
                if (item is AlbumContentAdapter.AlbumContent.AlbumMediaContent) {
                    val contains =
                        myMedias.firstOrNull { item.media.id == it.id } != null
                    if (!contains) {
                        index
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
        deselectedItems.forEach {
            // Only attached view holders are touched; findViewHolderForAdapterPosition returns
            // null for rows that are off screen, and those are skipped.
            binding.gridMedia.findViewHolderForAdapterPosition(it)?.itemView
                ?.findViewById<ImageView>(R.id.tick_media_select)?.apply {
                    setImageResource(R.drawable.ic_button_selection_unselected)
                    isSelected = false
                }
        }
    }

    private fun updateDoneButton(myMedias: List<Media>) {
        // Next is enabled only while at least one media item is selected.
        binding.btnActionNext.isEnabled = myMedias.isNotEmpty()
    }

    private fun handleAlbumState(viewState: ViewState<AlbumUiModel>) {
        // Both swipe indicators spin only while the state is Loading; the cleared flag also stops
        // them after Success or Fail.
        val isLoading = viewState is Loading
        binding.swipeRefreshList.isRefreshing = isLoading
        binding.swipeRefreshGrid.isRefreshing = isLoading

        when (viewState) {
            is Fail -> {
                // Uses == true so a Fail without data counts as false. Only a failure carrying
                // data with empty contents closes the bucket.
                val defaultBucket = viewState.data?.contents?.isEmpty() == true
                if (defaultBucket) {
                    albumViewModel.doOnAlbumClosed()
                }
            }

            is Success -> {
                val selected = viewState.data.selectedMediaBucket
                val buckets = viewState.data.albumList
                // The bucket list is rebuilt on every Success, even when only the grid changed.
                updateBuckets(viewState.data.firstLoad, buckets)
                if (selected != null) {
                    showAlbumPanel(selected)
                    // Load-more is enabled only when nextUrl is non-blank; a null or whitespace
                    // nextUrl ends paging.
                    showAlbumContents(
                        viewState.data.contents,
                        !viewState.data.nextUrl.isNullOrBlank()
                    )
                } else {
                    // A Success without a selected bucket returns the flipper to the bucket list.
                    resetAlbumPanel()
                }
            }

            else -> {}
        }
    }

    /**
     * Replaces the whole list and redraws everything with notifyDataSetChanged.
     */
    private fun updateBuckets(reload: Boolean, buckets: List<MediaBucket>) {
        albumAdapter.clearItems()
        albumAdapter.addItems(buckets)
        albumAdapter.notifyDataSetChanged()
        if (reload && !isBucketOpen()) {
            // A default bucket is picked only on the first load and only when none is open.
            // Posting defers it until the current observer callback has returned.
            binding.listAlbum.post {
                selectDefaultBucket(buckets)
            }
        }
    }

    private fun selectDefaultBucket(buckets: List<MediaBucket>) {
        // External-account buckets and the photo-picker bucket can never be the default. A bucket
        // whose lowercased name is "camera" wins, otherwise the first remaining one. For example,
        // [PhotoPicker, Downloads, Camera] gives Camera, and [PhotoPicker, Downloads] gives
        // Downloads. If none remains, nothing is selected.
        val filtered = buckets.filter { bucket ->
            bucket.id != MediaBucketType.Facebook.id &&
                bucket.id != MediaBucketType.Instagram.id &&
                bucket.id != MediaBucketType.PhotoPicker.id
        }
        (filtered.firstOrNull { it.displayName?.lowercase(Locale.getDefault()) == "camera" }
            ?: filtered.firstOrNull())?.let { bucket ->
            albumViewModel.doOnAlbumSelected(bucket)
        }
    }

    /**
     * Reads the latest published state; no state or no data means no open bucket.
     */
    private fun isBucketOpen(): Boolean =
        albumViewModel.stateLiveData.value?.data?.selectedMediaBucket != null

    private fun showAlbumContents(
        items: List<AlbumContentAdapter.AlbumContent>,
        hasLoadMore: Boolean
    ) {
        albumContentAdapter.clearItems()
        if (items.isNotEmpty()) {
            // The count shows only media entries, not the other kinds of grid content.
            binding.labelMemberCount.text = items
                .filterIsInstance<AlbumContentAdapter.AlbumContent.AlbumMediaContent>()
                .size
                .toString()

            albumContentAdapter.addItems(items)
        }
        albumContentAdapter.notifyDataSetChanged()
        // Set after the data refresh so the grid's paging flag matches the new contents.
        binding.gridMedia.setHasLoadMore(hasLoadMore)
    }

    private fun resetAlbumPanel() {
        binding.apply {
            // Resets only when the contents page is showing: it flips back, clears the header,
            // stops paging and empties the grid. Running it while already on the list does nothing
            // except clear the animation.
            if (flipperAlbum.getCurrent() != 0) {
                flipperAlbum.showPrevious()
                labelAlbum.text = ""
                labelMemberCount.text = ""
                panelAlbumName.visibility = View.GONE
                gridMedia.setHasLoadMore(false)

                albumContentAdapter.clearItems()
                albumContentAdapter.notifyDataSetChanged()
            }
            flipperAlbum.clearAnimation()
        }
    }

    /**
     * From the list page (index 0) this shows the header, flips to the grid and sets the name,
     * thumbnail and up arrow. If the grid is already showing, as after a refresh or a load-more,
     * only the thumbnail is refreshed.
     */
    private fun showAlbumPanel(selected: MediaBucket) {
        binding.apply {
            when (flipperAlbum.getCurrent()) {
                0 -> {
                    panelAlbumName.visibility = View.VISIBLE
                    flipperAlbum.showNext()
                    labelAlbum.text = selected.displayName
                    // A thumbnail value starting with "ic_" is treated as a drawable resource name
                    // in this package and looked up by name. Anything else is loaded as a URL,
                    // with the default album icon as placeholder and error image.
                    if (selected.displayThumbnailUrl?.startsWith("ic_") == true) {
                        val id =
                            resources.getIdentifier(
                                selected.displayThumbnailUrl,
                                "drawable",
                                requireContext().packageName
                            )
                        thumbGroup.setImageResource(id)
                    } else {
                        thumbGroup.loadUrlWithFallback(
                            selected.displayThumbnailUrl,
                            placeholderRes = R.drawable.ic_album_default,
                            errorRes = R.drawable.ic_album_default
                        )
                    }
                    binding.arrowHeading.setImageResource(R.drawable.ic_icon_control_arrow_up_grey)
                }
                else -> {
                    if (selected.displayThumbnailUrl?.startsWith("ic_") == true) {
                        val id =
                            resources.getIdentifier(
                                selected.displayThumbnailUrl,
                                "drawable",
                                requireContext().packageName
                            )
                        thumbGroup.setImageResource(id)
                    } else {
                        thumbGroup.loadUrlWithFallback(
                            selected.displayThumbnailUrl,
                            placeholderRes = R.drawable.ic_album_default,
                            errorRes = R.drawable.ic_album_default
                        )
                    }
                }
            }
        }
        // Cleared so the slide animations set for opening or closing do not replay on later flips.
        binding.flipperAlbum.clearAnimation()
    }

    private fun setUpViews() {
        binding.apply {
            albumContentAdapter =
                AlbumContentAdapter(
                    requireContext(),
                    PlaceholderColors.placeholderColors
                )

            // Set toolbar
            toolbar.setNavigationOnClickListener(
                DebouncedClickListener {
                    // Routes through the activity's back handling, so the toolbar arrow behaves
                    // like system back and closes an open bucket first.
                    val albumActivity = requireActivity() as SelectVideoActivity
                    albumActivity.onBackPressed()
                }
            )

            // The button reads "Add" in the EDITOR_TO_CLIPS flow and "Next" in every other flow.
            btnActionNext.text =
                if (ucc().flowType() == EditorFlowType.EDITOR_TO_CLIPS) {
                    getString(R.string.label_add)
                } else {
                    getString(R.string.label_next)
                }
            btnActionNext.setOnClick {
                Analytics.getEventTrackers().track(ClipEvent.ContentSelectPageNextEvent)
                selectVideoViewModel.finalizeSelection()
            }

            // Set albums
            albumAdapter.listener = (object : AlbumAdapter.AlbumClickListener {
                override fun onAlbumClick(view: View, bucket: MediaBucket, position: Int) {
                    openBucket(bucket)
                }
            })

            listAlbum.setAdapter(albumAdapter)
            listAlbum.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            listAlbum.setSwipeRefreshLayout(swipeRefreshList)
            // Pulling the bucket list reloads all albums; the list has no paging, so load-more
            // does nothing.
            listAlbum.setActionListener(
                object : LMSimpleRecyclerView.ActionListener {
                    override fun onRefresh() {
                        albumViewModel.loadAlbums(photosPickerSupported())
                    }

                    override fun onLoadMore() {
                        // no op
                    }
                }
            )
            listAlbum.setHasLoadMore(false)

            // Listen to media
            observeNavigationResult<Media>(key = "media") {
                // Receives the media returned from the preview under the key "media". Only when
                // selectClip reports success does it find the grid row by id, mark the returned
                // media as selected and rebind that row with the media as payload. If the id is
                // not in the grid, nothing else happens.
                val result = selectVideoViewModel.selectClip(it)
                if (result) {
                    val adapter = albumContentAdapter
                    val offset = adapter.items.indexOfFirst { content ->
                        when (content) {
                            is AlbumContentAdapter.AlbumContent.AlbumMediaContent -> {
                                content.media.id == it.id
                            }

                            else -> false
                        }
                    }
                        .takeIf { index -> index != -1 }
                    offset?.let { position ->
                        it.selected = true
                        adapter.notifyItemChanged(position, it)
                    }
                }
            }

            // Album contents
            albumContentAdapter.listener = (
                object : AlbumContentAdapter.Listener {
                    override fun onMediaSelected(view: View, media: Media) {
                        // The boolean result of selectClip is not used here.
                        selectVideoViewModel.selectClip(media)
                    }

                    override fun onMediaClicked(view: View, media: Media, position: Int) {
                        // Opens the preview with the media, whether a similar clip is already in
                        // the selection, and how many clips are currently selected.
                        findNavController().navigate(
                            AlbumFragmentDirections.actionAlbumFragmentToSelectableMediaPreview(
                                media,
                                ucc().containsSimilar(media),
                                ucc().selectedClips().size
                            )
                        )
                    }

                    override fun onBucketClicked(bucket: MediaBucket) {
                        // The current bucket is closed before the new one is opened, so the state
                        // goes through no-selection before the new selection.
                        albumViewModel.doOnAlbumClosed()
                        openBucket(bucket)
                    }

                    override fun onPhotoPickerClicked() {
                        launchPhotoPicker()
                    }

                    override fun onCameraClicked() {
                        // Without an open bucket there is no folder to save into, so neither the
                        // analytics event nor the camera launch happens. A successful shot comes
                        // back through clipShotLauncher.
                        val folderPath = getSelectedBucketPath() ?: return
                        Analytics.getEventTrackers().track(
                            CameraEvent.CameraRollShotEvent(
                                sourcePage = currentSource()
                            )
                        )
                        clipShotLauncher.launch(
                            CameraResultContract.Parameter(folderPath)
                        )
                    }
                }
            )
            gridMedia.setAdapter(albumContentAdapter)
            // Pulling the grid reloads the open bucket. Load-more fetches the next page and is
            // only enabled while nextUrl is non-blank.
            gridMedia.setActionListener(object : LMSimpleRecyclerView.ActionListener {
                override fun onRefresh() {
                    albumViewModel.loadAlbumContent()
                }

                override fun onLoadMore() {
                    albumViewModel.loadMoreAlbumContent()
                }
            })

            // Set lm list recycler view
            val lmRecyclerView = gridMedia
            // Lays the media grid out in three columns.
            val layoutManager = LMMediaGridLayoutManager(context, 3)
            layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Items of view type 3 take the whole row
                    return if (albumContentAdapter.getItemViewType(position) == 3) {
                        layoutManager.spanCount
                    } else {
                        1
                    }
                }
            })
            lmRecyclerView.layoutManager = layoutManager
            lmRecyclerView.setSwipeRefreshLayout(swipeRefreshGrid)
            lmRecyclerView.setHasLoadMore(false)

            // Set header
            panelAlbumName.setOnClickListener {
                // Tapping the header closes the bucket only when one is open; otherwise it does
                // nothing.
                onAlbumPanelClicked(this, it)
            }

            // The permission bar sends the user to this app's system settings. On return, onResume
            // hides the bar if access has been granted.
            composeView.setContent {
                StoragePermissionRecommendationBar(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 16.dp,
                            top = 18.dp,
                            end = 20.dp,
                            bottom = 18.dp
                        ),
                    text = stringResource(R.string.message_denied_permission),
                    onClick = {
                        openAppSettings()
                    }
                )
            }
        }
    }

    private fun openAppSettings() {
        // The "package:" URI targets this app's own details page in system settings.
        val uri = Uri.parse("package:" + requireActivity().packageName)
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun onAlbumPanelClicked(binding: MyAlbumBinding, v: View) {
        // Sets the same slide animations used for opening, then closes the bucket; the flip back
        // happens in resetAlbumPanel when the new state arrives.
        if (isBucketOpen()) {
            binding.flipperAlbum.apply {
                setInAnimation(context, R.anim.activity_slide_up)
                setOutAnimation(context, R.anim.activity_slide_down)
            }
            albumViewModel.doOnAlbumClosed()
        }
    }

    /**
     * The system photo picker is used only on API 33 (TIRAMISU) and above.
     */
    private fun photosPickerSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    private fun launchPhotoPicker() {
        // Below API 33 tapping the picker does nothing, so no picker and no result.
        if (photosPickerSupported()) {
            photoPickerLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
            )
        }
    }

    private fun onPhotosPicked(uris: List<Uri>) {
        // Each picked URI, or an empty list on cancel, is handed to the view model for processing.
        albumViewModel.processPhotoPickerUri(uris.toList())
    }
}
