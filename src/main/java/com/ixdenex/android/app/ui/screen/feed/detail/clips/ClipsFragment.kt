/*
 * Hosts the clip grid for one feed video, wiring a ClipsPresenter to a three-column ClipsAdapter
 * inside a pull-to-refresh list. providePresenter reads the video and feed type from the arguments
 * and creates both the adapter and the presenter, so it has to run before onViewCreated, which
 * dereferences the adapter. onViewCreated hands the video to the presenter and refreshes, and the
 * presenter calls back showLoading and then showClips, which replace the adapter's contents.
 * Tapping a clip converts the whole list into media and opens the clip list at the tapped
 * position, with grid clicks disabled until the fragment resumes.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.clips

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.annotation.ScreenLayout
import api.endpoints.FeaturedApi
import app.ui.binding.FeedDetailClipsBinding
import com.ixdenex.android.R
import com.ixdenex.android.api.domain.pojo.Clip
import com.ixdenex.android.app.data.usecase.social.ixdenex.IxdenexFeedRepository
import com.ixdenex.android.app.model.converter.VideoConverter
import com.ixdenex.android.app.ui.base.component.fragment.BaseNavFragment
import com.ixdenex.android.app.ui.common.util.setChildrenClickable
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.GridSpacingItemDecoration
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.discovery.image_carousel.CarouselNavigationSource
import com.ixdenex.android.app.ui.screen.feed.detail.FeedDetailPagerAdapter
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.app.ui.screen.selectclips.discovery.ClipType
import com.ixdenex.android.app.ui.screen.selectclips.fromApiClip
import com.ixdenex.android.app.ui.screen.social.openClipListFromActivity
import com.ixdenex.android.app.util.DimensionUtils
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.squareup.moshi.Moshi
import app.service2.ServiceLocator

@ScreenLayout(resourceLayout = R.layout.fragment_feed_detail_clips)
class ClipsFragment : BaseNavFragment<ClipsPresenter, ClipsView>(), ClipsView, ClipsAdapter.OnClipClickListener, FeedDetailPagerAdapter.FeedPageItem {

    private var _binding: FeedDetailClipsBinding? = null
    /**
     * Throws between onDestroyView and the next inflateView, when _binding is null.
     */
    private val binding get() = _binding!!
    private var adapter: ClipsAdapter? = null
    private lateinit var clipsPresenter: ClipsPresenter

    private var video: FeedVideoUiModel? = null
    private var feedType: FeedType? = null

    private var onCommentAction: () -> Unit = {}

    override fun inflateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FeedDetailClipsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun shouldConsumeBackPress(): Boolean {
        // Back presses are always consumed here and handed to the presenter's navigateBack.
        clipsPresenter.navigateBack()
        return true
    }

    override fun providePresenter(): ClipsPresenter {
        // A missing argument, or one of another type, leaves the field null through the as? cast.
        video = arguments?.getSerializable("video") as? FeedVideoUiModel
        feedType = arguments?.getSerializable("feed_type") as? FeedType

        val featuredApi = ServiceLocator.fromFragment(this, FeaturedApi::class.java)
        val ixdenexClipsRepository = IxdenexFeedRepository(null, featuredApi)
        adapter = ClipsAdapter()
        val moshi = Moshi.Builder().build()
        val videoConverter = VideoConverter(moshi)

        // The presenter starts without a video; onViewCreated supplies it through setVideo before
        // the first refresh.
        clipsPresenter = ClipsPresenter(
            video = null,
            getIxdenexClips = ixdenexClipsRepository,
            videoConverter = videoConverter
        )

        return clipsPresenter
    }

    override fun provideInternalView(): ClipsView {
        return this
    }

    override fun showLoading() {
        binding.errorView.makeGone()
        adapter?.clearClips()
        // Clearing and notifying first means no stale clips stay in the grid behind the refresh
        // spinner.
        adapter?.notifyDataSetChanged()
        binding.refreshClipList.isRefreshing = true
    }

    override fun showClips(clips: List<Clip>, isRefresh: Boolean) {
        binding.refreshClipList.isRefreshing = false
        binding.clipList.enableLoadMore = true
        // The list is replaced, not appended to, so isRefresh makes no difference here.
        // notifyDataSetChanged is needed because addClips does not notify.
        adapter!!.clearClips()
        adapter!!.addClips(clips)
        adapter!!.notifyDataSetChanged()

        if (clips.isEmpty()) showEmptyState()
    }

    private fun showEmptyState() {
        binding.errorView.makeVisible()
        binding.errorView.messageLabel.text = getString(R.string.message_no_clips)
        binding.errorView.messageLabel.makeVisible()
    }

    override fun onClipClick(view: View, clip: Clip) {
        // Clicks stay off until onResume turns them back on, so further taps are ignored in
        // between.
        binding.clipList.setChildrenClickable(false)
        adapter?.let {
            val clips = it.items.map { clip ->
                val convertedClip = clip.fromApiClip()
                convertedClip.apiSource = Media.APISource.PAUSE_STATE_CLIPS
                convertedClip
            }
            // indexOf matches by equals and gives the first match, or -1 if the clip is no longer
            // in the adapter.
            val index = it.items.indexOf(clip)
            openClipListFromActivity(
                activity = activity,
                source = CarouselNavigationSource.IXDENEX_PAUSE_STATE_CLIPS,
                data = clips,
                selectedIndex = index,
                params = mapOf(
                    "clip_type" to ClipType.EXTERNAL.name,
                    "feed_type" to (feedType ?: FeedType.UNKNOWN),
                    "video_id" to video?.videoId.orEmpty()
                )
            )
        }
    }

    override fun skipsBackPressHandling(): Boolean {
        return true
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.clipList.setChildrenClickable(true)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.errorView) {
            actionView.makeGone()
            actionView.makeGone()
            headerLabel.makeGone()
            iconDisplay.makeGone()
            messageLabel.setTextColor(resources.getColor(R.color.ixdenex_text_color_common_light_2))
            makeGone()
        }

        // The adapter exists only after providePresenter, so this !! throws if that has not run
        // yet.
        with(adapter!!) {
            listener = this@ClipsFragment
        }

        with(binding.clipList) {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(context, 3)
            addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    DimensionUtils.dpToPx(requireContext(), 4f),
                    true,
                    0
                )
            )
            refreshLayout = binding.refreshClipList
            setAdapter(this@ClipsFragment.adapter)
            contentActionListener = (object : ContentAwareRecyclerView.ContentActionListener {
                override fun onRefresh() {
                    // Pull-to-refresh rebuilds the list from the same video's attached clips.
                    clipsPresenter.refresh()
                }

                override fun onLoadMore() {

                }

            })
            adapterContentCallback = (object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getItemCount(): Int {
                    return this@ClipsFragment.adapter!!.itemCount
                }

                override fun getLastDataPosition(): Int {
                    return this@ClipsFragment.adapter!!.itemCount
                }

                override fun getHeaderCount(): Int {
                    return 0
                }

                override fun getFooterCount(): Int {
                    return 0
                }

            })
            touchEventDispatcher = NoOpTouchDispatcher()
        }

        val params = binding.refreshClipList.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = 0

        // onCommentAction defaults to a no-op lambda, so this button does nothing unless the field
        // is replaced.
        binding.commentBox.btnCommentBox.setOnClickListener { onCommentAction.invoke() }

        video?.let {
            clipsPresenter.setVideo(it)
            // refresh runs synchronously, so by the check below the adapter already holds this
            // video's clips.
            clipsPresenter.refresh()
        }

        // This is reached with an empty adapter when there is no video, since no refresh ran. When
        // the video has no clips, showClips has already shown this state.
        if (adapter?.items?.isEmpty() == true) {
            showEmptyState()
        }
    }

    /**
     * handleTouch always returns false, so this dispatcher never claims a touch event.
     */
    class NoOpTouchDispatcher : ContentAwareRecyclerView.TouchEventHandler {
        override fun handleTouch(event: MotionEvent?): Boolean {
            return false
        }
    }

    companion object
}
