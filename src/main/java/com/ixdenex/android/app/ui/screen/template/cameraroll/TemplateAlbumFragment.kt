/*
 * Lets the user pick clips for a template from device albums, driven by the activity-scoped
 * TemplateAlbumViewModel. A ViewFlipper shows the album list as child 0 and the selected album's
 * media grid as child 1. Each Success state from viewStateLiveData carries the album list, the
 * selected bucket and the loaded contents; the fragment rebuilds the album list and flips to the
 * grid or back depending on whether a bucket is selected. User actions (choosing an album,
 * selecting a clip, pull-to-refresh, load-more, Next) go back to the view model as calls. A
 * separate mediaItems flow only decides whether the Next button is enabled.
 */
package com.ixdenex.android.app.ui.screen.template.cameraroll

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.DebouncedClickListener
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setDebouncedClickListener
import com.ixdenex.android.view.widget.LMMediaGridLayoutManager
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView
import com.ixdenex.android.app.ui.common.widgets.StoragePermissionRecommendationBar
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController
import com.ixdenex.android.app.ui.screen.selectclips.AlbumAdapter
import com.ixdenex.android.app.util.PlaceholderColors
import com.ixdenex.android.app.util.ui.addBackPressedCallback
import com.ixdenex.android.app.util.ui.setItemAnimationEnabled
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaBucket
import com.ixdenex.android.domain.entity.media.MediaBucketType
import com.ixdenex.android.domain.error.AccountException
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.error.SocialFeatureException
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import app.ui.binding.TemplateAlbumBinding
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlin.coroutines.CoroutineContext
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class TemplateAlbumFragment : Hilt_TemplateAlbumFragment<TemplateAlbumBinding>() {
    /**
     * The tag is both the preview fragment's tag and its back stack name, so
     * toggleMediaPreview(false) can find and remove the preview it added.
     */
    companion object {
        private const val TAG_MEDIA_PREVIEW = "media_preview"
    }

    /**
     * Read once on first access; missing arguments or a missing key give false, so the action
     * button reads Next instead of Done.
     */
    private val addClipRequestLazy =
        lazy { arguments?.getBoolean("template_clip_editing") ?: false }
    private val isAddClipRequest by addClipRequestLazy
    private lateinit var albumContentAdapter: TemplateAlbumContentAdapter
    private val albumAdapter by lazy { AlbumAdapter() }
    /**
     * Scoped to the hosting activity, so selection state outlives this fragment's view and is
     * shared with other fragments of that activity.
     */
    private val viewModelLazy = activityViewModels<TemplateAlbumViewModel>()
    private val viewModel by viewModelLazy

    /**
     * Registered as a field initializer so it exists before the fragment is started, which
     * activity result launchers require. The picker allows at most 30 items, and the returned
     * URIs, possibly an empty list on cancel, are passed to the view model.
     */
    private val PHOTO_PICKER_REQUEST =
        registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(30)) { uris ->
            viewModel.processPhotoPickerUri(uris.toList())
        }

    /**
     * A null LiveData value or a null wrapped model both count as no selection.
     */
    private val hasSelectedBucket: Boolean
        get() {
            val stateModel = viewModel.viewStateLiveData.value
            return stateModel?.value?.selectedMediaBucket != null
        }
    /**
     * Passed to the view model's permission check and album loading.
     */
    private val isSdkAtLeast33: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> TemplateAlbumBinding
        get() = TemplateAlbumBinding::inflate

    /**
     * The adapters are fragment fields that outlive the view, so their listeners and the
     * RecyclerView links are cleared first, before the view is torn down. albumContentAdapter is
     * always initialized here because setUpViews runs in onViewCreated.
     */
    override fun onDestroyView() {
        albumAdapter.listener = null
        albumContentAdapter.listener = null
        binding.listAlbum.adapter = null
        binding.gridMedia.adapter = null
        super.onDestroyView()
    }

    /**
     * While the grid is showing with a selected bucket, back closes the album and returns to the
     * list. Otherwise it navigates up, and if the nav controller has nothing to pop, the view
     * model handles leaving. Permission is checked again on every resume, so changes made in
     * system settings are picked up.
     */
    override fun onResume() {
        super.onResume()
        addBackPressedCallback {
            if (binding.flipperAlbum.displayedChild == 1 && hasSelectedBucket) {
                viewModel.doOnAlbumClosed()
            } else {
                doWithNavController {
                    if (!it.navigateUp()) {
                        viewModel.onNavigateUp()
                    }
                }
            }
        }
        viewModel.checkPermission(isSdkAtLeast33)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        observeViewModel()
    }

    private fun setUpViews() = with(binding) {
        // Must be created before initContentListeners and the gridMedia adapter assignment below,
        // both of which dereference this lateinit field.
        albumContentAdapter = TemplateAlbumContentAdapter(
            this@TemplateAlbumFragment.requireContext(),
            PlaceholderColors.placeholderColors
        )

        // Casts the host to TemplateSelectVideoActivity, so this throws ClassCastException if the
        // fragment is hosted by any other activity.
        toolbar.setNavigationOnClickListener(DebouncedClickListener {
            (requireActivity() as TemplateSelectVideoActivity).onBackPressed()
        })
        btnActionNext.text = if (isAddClipRequest) getString(R.string.label_done) else this@TemplateAlbumFragment.getString(R.string.label_next)
        btnActionNext.setDebouncedClickListener {
            viewModel.finalizeSelection()
        }

        // Album panel
        albumAdapter.listener = object : AlbumAdapter.AlbumClickListener {
            override fun onAlbumClick(view: View, album: MediaBucket, position: Int) {
                // The PhotoPicker entry opens the system picker instead of the grid. For real
                // albums, the slide animations are set before the selection so that the flip
                // triggered by the resulting state is animated.
                if (album.id == MediaBucketType.PhotoPicker.id) {
                    requestPhotoPicker()
                } else {
                    flipperAlbum.setInAnimation(flipperAlbum.context, R.anim.activity_slide_up)
                    flipperAlbum.setOutAnimation(flipperAlbum.context, R.anim.activity_slide_down)
                    viewModel.doOnAlbumSelected(album)
                }
            }
        }
        listAlbum.adapter = albumAdapter
        listAlbum.layoutManager =
            LinearLayoutManager(context)
        // The album list is not paginated: pull-to-refresh reloads all albums, and load-more is
        // turned off.
        listAlbum.setSwipeRefreshLayout(swipeRefreshList)
        listAlbum.setActionListener(object : LMSimpleRecyclerView.ActionListener {
            override fun onRefresh() {
                viewModel.loadAlbums(isSdkAtLeast33)
            }

            override fun onLoadMore() {
                // no-op
            }
        })
        listAlbum.setHasLoadMore(false)

        initContentListeners()
        gridMedia.adapter = albumContentAdapter
        gridMedia.setActionListener(object : LMSimpleRecyclerView.ActionListener {
            override fun onRefresh() {
                viewModel.loadAlbumContent()
            }

            override fun onLoadMore() {
                viewModel.loadMoreAlbumContent()
            }
        })
        // Media is laid out in three columns.
        gridMedia.layoutManager =
            LMMediaGridLayoutManager(context, 3)
        gridMedia.setSwipeRefreshLayout(swipeRefreshGrid)
        gridMedia.setHasLoadMore(false)
        gridMedia.setItemAnimationEnabled(false)

        // Tapping the album header closes the album only when one is selected.
        panelAlbumName.setOnClickListener {
            if (hasSelectedBucket) {
                flipperAlbum.setInAnimation(flipperAlbum.context, R.anim.activity_slide_up)
                flipperAlbum.setOutAnimation(flipperAlbum.context, R.anim.activity_slide_down)
                viewModel.doOnAlbumClosed()
            }
        }

        // The view is shown only when the state flags the permission bar (see observeViewModel).
        // Its click opens this app's page in system settings.
        composeView.setContent {
            StoragePermissionRecommendationBar(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .padding(
                        start = 16.dp,
                        top = 18.dp,
                        end = 20.dp,
                        bottom = 18.dp
                    ),
                text = stringResource(id = R.string.message_denied_permission),
                onClick = {
                    val intent = Intent(
                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + requireActivity().packageName)
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            )
        }
    }

    /**
     * Tapping an item's select control selects the clip directly. Tapping the item itself opens a
     * full preview from which it can also be selected.
     */
    private fun initContentListeners() {
        albumContentAdapter.listener = object :
            TemplateAlbumContentAdapter.MediaActionListener {
            override fun onSelect(view: View, media: Media) {
                viewModel.selectClip(media)
            }

            override fun onClick(view: View, media: Media, position: Int) {
                toggleMediaPreview(true, media)
            }
        }
    }

    /**
     * Reached on every state without a selection. The labels and grid are reset only when actually
     * flipping back from the grid, so repeated states just clear any pending animation.
     */
    private fun hideAlbumPanel() = with(binding) {
        if (flipperAlbum.displayedChild != 0) {
            flipperAlbum.showPrevious()
            labelAlbum.text = ""
            labelMemberCount.text = ""
            panelAlbumName.visibility = View.GONE
            gridMedia.setHasLoadMore(false)
            albumContentAdapter.submitList(listOf())
        }
        flipperAlbum.clearAnimation()
    }

    /**
     * The flip, header and title are applied only on the transition from the list. The thumbnail
     * is rebound on every state.
     */
    private fun showAlbumPanel(selectedMediaBucketUiModel: MediaBucket) = with(binding) {
        if (flipperAlbum.displayedChild == 0) {
            panelAlbumName.visibility = View.VISIBLE
            flipperAlbum.showNext()
            labelAlbum.text = selectedMediaBucketUiModel.displayName
            arrowHeading.setImageResource(R.drawable.ic_icon_control_arrow_up_grey)
        }
        bindThumbnail(this, selectedMediaBucketUiModel)
        flipperAlbum.clearAnimation()
    }

    private fun bindThumbnail(
        binding: TemplateAlbumBinding,
        selectedMediaBucketUiModel: MediaBucket
    ) {
        // A value starting with "ic_" is treated as a drawable resource name and resolved by name.
        // For example, "ic_camera" resolves to R.drawable.ic_camera in this package. Any other
        // value, including null, is loaded as an image URL, with the default album icon as
        // placeholder and error image.
        if (selectedMediaBucketUiModel.displayThumbnailUrl?.startsWith("ic_") == true) {
            val iconRes = resources.getIdentifier(
                selectedMediaBucketUiModel.displayThumbnailUrl,
                "drawable",
                requireContext().packageName
            )
            binding.thumbGroup.setImageResource(iconRes)
        } else {
            binding.thumbGroup.loadImage(
                url = selectedMediaBucketUiModel.displayThumbnailUrl,
                placeholder = R.drawable.ic_album_default,
                error = R.drawable.ic_album_default
            )
        }
    }

    private fun updateMediaList(mediaContentList: List<AlbumMediaContent>, hasMoreItems: Boolean) =
        with(binding) {
            // An empty list leaves the previous grid and count in place. The count is the number
            // of items loaded so far, so 45 loaded items show "45", not the album's total.
            if (mediaContentList.isNotEmpty()) {
                val memberCount = mediaContentList.size.toString()
                labelMemberCount.text = memberCount
                albumContentAdapter.submitList(mediaContentList)
            }
            // Load-more stays enabled only while the state has a non-blank nextUrl.
            gridMedia.setHasLoadMore(hasMoreItems)
        }

    /**
     * The whole list is replaced and fully rebound on every Success state.
     */
    private fun updateAlbumBuckets(isFirstLoad: Boolean, albumBucketList: List<MediaBucket>) {
        albumAdapter.clearItems()
        albumAdapter.addItems(albumBucketList)
        albumAdapter.notifyDataSetChanged()
        if (isFirstLoad && !hasSelectedBucket) {
            // On the first load with nothing selected, a default bucket is chosen. The post defers
            // that selection until after the current observer callback returns, so the new state
            // is not emitted from inside it.
            binding.listAlbum.post {
                pickDefaultBucket(albumBucketList)
            }
        }
    }

    /**
     * Showing with a media adds a TemplateMediaPreview over the grid and puts it on the back stack
     * so system back can pop it. Showing without a media only makes the container visible.
     */
    private fun toggleMediaPreview(show: Boolean, media: Media? = null): Unit = with(binding) {
        previewContainer.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            if (media != null) {
                val transaction = childFragmentManager.beginTransaction()
                val mediaPreview = TemplateMediaPreview(media)
                mediaPreview.setOnBackAction {
                    toggleMediaPreview(false)
                }
                mediaPreview.setOnSelectListener {
                    viewModel.selectClip(it)
                }
                transaction.add(R.id.previewContainer, mediaPreview, TAG_MEDIA_PREVIEW)
                transaction.addToBackStack(TAG_MEDIA_PREVIEW)
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                transaction.commit()
            }
        } else {
            // Hiding removes the preview, flushes pending transactions, then pops its back stack
            // entry. Any exception from this teardown is swallowed, and the container has already
            // been hidden.
            runCatching {
                val fragment = childFragmentManager.findFragmentByTag(TAG_MEDIA_PREVIEW)
                if (fragment != null) {
                    val transaction = childFragmentManager.beginTransaction()
                    transaction.remove(fragment)
                    transaction.commitAllowingStateLoss()
                    childFragmentManager.executePendingTransactions()
                    childFragmentManager.popBackStackImmediate()
                } else {
                    null
                }
            }
        }
    }

    private fun requestPhotoPicker() {
        // On versions below API 33, tapping the PhotoPicker entry does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PHOTO_PICKER_REQUEST.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))
        }
    }

    private fun pickDefaultBucket(albumBucketList: List<MediaBucket>) {
        // The social and PhotoPicker entries are never chosen as defaults.
        val sortedAlbumBucketList = albumBucketList.filter {
            it.id != MediaBucketType.Facebook.id &&
                    it.id != MediaBucketType.Instagram.id &&
                    it.id != MediaBucketType.PhotoPicker.id
        }
        // An album named "camera" in any letter case under the default locale is preferred;
        // otherwise the first remaining album is used. For example, [Facebook, Screenshots,
        // Camera] gives Camera, [Facebook, Screenshots] gives Screenshots, and [Instagram] gives
        // nothing, so no album is opened.
        val defaultAlbumBucket = sortedAlbumBucketList.find {
            it.displayName?.lowercase(Locale.getDefault()) == "camera"
        } ?: sortedAlbumBucketList.firstOrNull()
        if (defaultAlbumBucket != null) {
            viewModel.doOnAlbumSelected(defaultAlbumBucket)
        }
    }

    private fun observeViewModel() {
        val flow = viewModel.mediaItems
        val owner = viewLifecycleOwner
        val collectContext: CoroutineContext = Dispatchers.Main
        // The flow is collected on Default only while the view is at least STARTED, and each
        // button update hops to Main.
        owner.lifecycleScope.launch(Dispatchers.Default) {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect {
                    launch(collectContext) {
                        // Next is enabled for an empty list or when every item has media. For
                        // example, three items with one null media disable it.
                        binding.btnActionNext.isEnabled = !(it.isNotEmpty() && it.any { item -> item.media == null })
                    }
                }
            }
        }
        // Both refresh spinners run only while the state is Loading.
        viewModel.viewStateLiveData.observe(viewLifecycleOwner) { state ->
            binding.swipeRefreshList.isRefreshing = state is Loading
            binding.swipeRefreshGrid.isRefreshing = state is Loading
            when (state) {
                is Success -> {
                    val stateModel = state.value
                    val selectedMediaBucketUiModel = stateModel.selectedMediaBucket
                    updateAlbumBuckets(stateModel.firstLoad, stateModel.albumList)
                    if (selectedMediaBucketUiModel != null) {
                        showAlbumPanel(selectedMediaBucketUiModel)
                        updateMediaList(
                            mediaContentList = stateModel.contents,
                            hasMoreItems = !stateModel.nextUrl.isNullOrBlank()
                        )
                    } else {
                        hideAlbumPanel()
                    }
                }
                is Fail -> {
                    val stateModel = state.value
                    // A failure with no loaded contents closes the album and returns to the list.
                    // A failure with no model at all changes nothing.
                    if (stateModel?.contents?.isEmpty() == true) {
                        viewModel.doOnAlbumClosed()
                    }
                }
                else -> {}
            }
            // Applied for every state, using whatever model it carries; a missing model hides the
            // bar.
            binding.composeView.visibility = if (state.value?.isPermissionRecommendationBarVisible == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        // Account and social errors map to specific alert messages, and anything else goes to the
        // shared handler.
        connectErrorEventFrom(viewModel) { error, _ ->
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
                    displayAlertMessage(
                        getString(R.string.message_fb_account_linked)
                    )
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
}
