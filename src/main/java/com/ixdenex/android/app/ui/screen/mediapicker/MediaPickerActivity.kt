/*
 * Lets the user pick a single media item from local albums and return it to the caller. On
 * creation the activity wires up the album list and the media grid, starts observing the view
 * model's buckets, and asks for storage read permission. Only a grant loads the buckets. Tapping
 * an album fills the grid and flips the content view forward, and `openedBucketIndex` records that
 * a bucket is open. Tapping a media item opens a preview dialog whose done action returns the item
 * and finishes. `PickMediaContract` launches the activity and reads the returned item back out.
 */
package com.ixdenex.android.app.ui.screen.mediapicker

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.model.helper.ActivityPermissionHandler
import com.ixdenex.android.app.model.helper.PermissionCallback
import com.ixdenex.android.app.model.helper.PermissionResultListener
import com.ixdenex.android.app.model.helper.PermissionRetryCallback
import app.ui.binding.MediaPickerBinding
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.view.widget.LMMediaGridLayoutManager
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.selectclips.AlbumAdapter
import com.ixdenex.android.app.ui.screen.selectclips.AlbumContentAdapter
import com.ixdenex.android.app.ui.span.BaseClickListener
import com.ixdenex.android.app.util.IxdenexDialogUtils
import com.ixdenex.android.app.util.PlaceholderColors
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaBucket
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.app.ui.base.component.activity.BaseComponentActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseComponentActivity::class)
class MediaPickerActivity : Hilt_MediaPickerActivity() {
    /**
     * Built on first use in onCreate on the main thread, so no locking is needed. `setContentView`
     * and every later view access share this one instance.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { MediaPickerBinding.inflate(layoutInflater) }
    private val viewModel: MediaPickerViewModel by viewModels()
    private val bucketAdapter: AlbumAdapter by lazy { AlbumAdapter() }
    private val mediaContentAdapter: AlbumContentAdapter by lazy {
        AlbumContentAdapter(
            this,
            PlaceholderColors.placeholderColors,
            false
        )
    }
    /**
     * -1 means the album list is showing, and any other value means a bucket's grid is open. The
     * code only ever compares it with -1, and that check decides what back and navigation do.
     */
    private var openedBucketIndex = -1
    /**
     * Cleared by the dialog's dismiss callback. A newer tap replaces the reference.
     */
    private var previewDialog: MediaPickerPreviewDialog? = null

    /**
     * Lazy, so it is first built when onCreate requests permissions. It handles only the storage
     * read permission listed at the end.
     */
    private val permissionHandler: ActivityPermissionHandler by lazy {
        ActivityPermissionHandler(
            this,
            object : PermissionCallback {
                override fun showRationale(retry: PermissionRetryCallback?) {
                    IxdenexDialogUtils.confirm(
                        this@MediaPickerActivity, null,
                        getString(R.string.message_access_ext_storage_rationale),
                        getString(R.string.label_button_ok),
                        listener = object : BaseClickListener<PermissionRetryCallback?>(retry) {
                            override fun onClick(di: DialogInterface?, i: Int) {
                                // The positive button retries the request, and any other button
                                // cancels it. If `retry` is null, neither button does anything.
                                if (i == DialogInterface.BUTTON_POSITIVE) retry?.retry() else retry?.cancel()
                            }
                        }
                    )
                }

                override fun onDenied() {
                    IxdenexDialogUtils.alert(
                        this@MediaPickerActivity, null,
                        getString(R.string.message_access_ext_storage_blocked)
                    )
                }

                override fun onGranted() {
                    IxdenexDialogUtils.alertWithCallbacks(
                        this@MediaPickerActivity, null,
                        getString(R.string.message_access_ext_storage_denied),
                        null
                    ) { finish() }
                }
            },
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
        observeBuckets()
        // A failure or rejection goes through onBackRequested. No bucket is open at this point, so
        // that sets RESULT_CANCELED and finishes. Only a grant loads the local buckets.
        permissionHandler.requestPermissions(object : PermissionResultListener {
            override fun onFailure(error: BaseDomainException?) {
                onBackRequested()
            }

            override fun onRejected() {
                onBackRequested()
            }

            override fun onGranted() {
                viewModel.loadLocalMediaBucket()
            }
        })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The system result is passed on to the handler. `toList().toTypedArray()` copies the
        // incoming `Array<out String>` into a plain `Array<String>`.
        permissionHandler.onRequestPermissionsResult(
            requestCode,
            permissions.toList().toTypedArray(),
            grantResults
        )
    }

    /**
     * Back goes through the same path as the toolbar arrow. An open bucket is closed first instead
     * of the screen being left.
     */
    override fun onBackPressed() {
        onBackRequested()
    }

    private fun observeBuckets() {
        // Each emission is copied into a mutable list and replaces the album list's contents.
        viewModel.getBucketLiveData().observe(this) { onBucketsChanged(it.toMutableList()) }
    }

    /**
     * Replaces the whole list and redraws it with notifyDataSetChanged, with no item diffing.
     */
    private fun onBucketsChanged(list: MutableList<MediaBucket>) {
        bucketAdapter.apply {
            clearItems()
            addItems(list)
            notifyDataSetChanged()
        }
    }

    private fun initView() {
        binding.toolbar.setNavigationOnClickListener { onBackRequested() }

        bucketAdapter.listener = object : AlbumAdapter.AlbumClickListener {
            override fun onAlbumClick(view: View, bucket: MediaBucket, position: Int) {
                openBucket(bucket, position)
            }
        }
        binding.bucketList.apply {
            adapter = bucketAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }

        // Only media taps do anything. The bucket, selection, photo picker and camera callbacks
        // are deliberately empty.
        mediaContentAdapter.listener = object : AlbumContentAdapter.Listener {
            override fun onBucketClicked(bucket: MediaBucket) {
                // No op
            }

            override fun onMediaClicked(view: View, media: Media, position: Int) {
                // The done action stores the tapped media under the key "media", which is the key
                // `PickMediaContract.parseResult` reads.
                previewDialog = MediaPickerPreviewDialog.newInstance(media).apply {
                    setOnDone {
                        setResult(RESULT_OK)
                        setResult(RESULT_OK, Intent().apply {
                            putExtras(bundleOf("media" to media))
                        })
                        finish()
                    }
                    setOnDismiss {
                        previewDialog = null
                    }
                }
                previewDialog?.showIfNeeded(supportFragmentManager)
            }

            override fun onMediaSelected(view: View, media: Media) {
                // No op
            }

            override fun onPhotoPickerClicked() {
                // No op
            }

            override fun onCameraClicked() {
                // No op
            }
        }
        binding.mediaGrid.apply {
            adapter = mediaContentAdapter
            // The grid shows SPAN_COUNT columns, so 3 per row.
            layoutManager = LMMediaGridLayoutManager(context, SPAN_COUNT)
        }

        // Bucket header
        binding.openedBucketHeaderContainer.setOnClick { closeOpenedBucket() }
    }

    /**
     * Closing an open bucket takes priority over leaving the screen. A second back press then
     * cancels and finishes.
     */
    private fun onBackRequested() {
        if (openedBucketIndex != -1) {
            closeOpenedBucket()
        } else {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    /**
     * For example, with a bucket of 12 items, the header shows its name and "12", and the grid
     * receives 12 media cells. Then the flipper moves from the album list to the grid.
     */
    private fun openBucket(bucket: MediaBucket, position: Int) {
        openedBucketIndex = position

        // Every media item is wrapped as grid content, in the same order as the bucket.
        val content = bucket.media.map { AlbumContentAdapter.AlbumContent.AlbumMediaContent(it) }

        binding.openedBucketHeaderContainer.makeVisible()
        binding.bucketThumbnail.loadUrlWithFallback(
            bucket.displayThumbnailUrl,
            errorRes = R.drawable.ic_album_default,
            placeholderRes = R.drawable.ic_album_default
        )
        binding.bucketTitle.text = bucket.displayName
        binding.bucketContentCount.text = bucket.media.size.toString()
        binding.arrowHeading.setImageResource(R.drawable.ic_icon_control_arrow_up_grey)

        mediaContentAdapter.apply {
            clearItems()
            addItems(content)
            notifyDataSetChanged()
        }

        // The slide animations are set before `showNext` so the transition uses them.
        // `closeOpenedBucket`'s `showPrevious` reuses these same animations.
        binding.contentFlipper.apply {
            setInAnimation(this@MediaPickerActivity, R.anim.activity_slide_up)
            setOutAnimation(this@MediaPickerActivity, R.anim.activity_slide_down)
            showNext()
        }
    }

    /**
     * Reverses openBucket: it resets the index, flips back to the album list and hides the header.
     */
    private fun closeOpenedBucket() {
        openedBucketIndex = -1
        binding.contentFlipper.showPrevious()
        binding.openedBucketHeaderContainer.makeGone()

        // Emptying the grid keeps a previous bucket's items from appearing before the next bucket
        // fills it.
        mediaContentAdapter.apply {
            clearItems()
            notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Column count for the media grid.
         */
        const val SPAN_COUNT = 3
    }

    /**
     * Takes no input and yields the picked Media, or null when nothing was picked.
     */
    class PickMediaContract : ActivityResultContract<Unit, Media?>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(context, MediaPickerActivity::class.java)
        }

        override fun parseResult(resultCode: Int, result: Intent?): Media? {
            // Back, navigation or a failed permission request all finish with RESULT_CANCELED, so
            // they produce null here. A missing intent or extra also gives null.
            if (resultCode != RESULT_OK) {
                return null
            }
            return result?.getParcelableExtra<Media>("media") as? Media
        }

    }

}
