/*
 * Shows a channel's music list, lets the user pick a cover song, and lets them favorite or
 * unfavorite tracks. Both view models are scoped to the parent fragment, so list and selection
 * state outlive this fragment's view. Music data flows from the music view model's LiveData into
 * the adapter and the error view, and clicks flow back as view-model calls. Selection state is
 * also pushed up to the main view model. The recycler view is configured and the error view reset
 * before any observer is registered, so the first emission reaches a prepared view.
 */
package com.ixdenex.android.app.ui.screen.channels.main.music

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import analytics.Analytics
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.events.ChannelEvent
import exceptions.SilentException
import app.event2.OneTimeEventObserver
import app.user.currentUserId
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.UnfavoriteOptionsMenu
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.channels.main.ChannelMainViewModel
import com.ixdenex.android.app.ui.screen.channels.main.EventObserver
import app.ui.binding.ChannelMusicBinding
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState

@AndroidEntryPoint(BaseMVVMFragment::class)
class ChannelMusicFragment : Hilt_ChannelMusicFragment<ChannelMusicBinding>() {

    /**
     * Obtained from the parent fragment's store, so this instance is shared with the parent rather
     * than owned by this fragment.
     */
    private val mainViewModel: ChannelMainViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )
    private val musicViewModel: ChannelMusicViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )
    /**
     * Analytics fire only when the tapped item is not already selected. The view model is told
     * about every tap on a music item, which lets it handle reselection itself.
     */
    private val musicClickListener: (Int, MusicListItem) -> Unit by lazy {
        { _, item ->
            if (item is MusicListItem.MusicItem) {
                if (!item.isSelected) {
                    // Send analytics
                    Analytics.getEventTrackers().track(
                        ChannelEvent.ChannelCoverSong(
                            music = item,
                            channelId = mainViewModel.requireChannel().id,
                            userId = currentUserId()
                        )
                    )
                }
                musicViewModel.doOnSelectedMusic(item)
            }
        }
    }
    private val favoriteClickListener: (View, Int, MusicListItem) -> Unit by lazy {
        { view, _, item ->
            if (item is MusicListItem.MusicItem) {
                // An already-favorited track asks for confirmation through a popup menu before
                // being unfavorited. A track that is not favorited is favorited at once.
                if (item.isFavorited) {
                    UnfavoriteOptionsMenu(requireContext(), view, FavoriteMenuCallback(this, item)).showMenu()
                } else {
                    musicViewModel.toggleFavoriteMusic(item)
                }
            }
        }
    }
    /**
     * Held as a lazy fragment property, so the same adapter instance is reattached if the view is
     * recreated.
     */
    private val musicAdapter: ChannelMusicAdapter by lazy {
        ChannelMusicAdapter(favoriteClickListener, musicClickListener)
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ChannelMusicBinding get() = ChannelMusicBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeViewModels()
    }

    private fun setupRecyclerView() = with(binding.musicList) {
        val updateObserver = object : ContentAwareRecyclerView.AdapterContentCallback {
            override fun getItemCount(): Int = musicAdapter.itemCount
            // With no headers or footers, the last data position is simply the item count.
            override fun getLastDataPosition(): Int = musicAdapter.itemCount
            override fun getHeaderCount(): Int = 0
            override fun getFooterCount(): Int = 0
        }
        adapterContentCallback = updateObserver
        adapter = musicAdapter
        layoutManager = LinearLayoutManager(requireContext())
        (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
        resetErrorView()
    }

    /**
     * Hides the error container, retry button, header and icon, and leaves only the message
     * label's color set. Callers decide what to reveal afterwards.
     */
    private fun resetErrorView() = with(binding.errorView) {
        visibility = HIDDEN_VISIBILITY
        actionView.visibility = HIDDEN_VISIBILITY
        headerLabel.visibility = HIDDEN_VISIBILITY
        iconDisplay.visibility = HIDDEN_VISIBILITY
        messageLabel.setTextColor(requireContext().getContextColor(R.color.dusty_gray))
    }

    private fun observeViewModels() = with(musicViewModel) {
        // Loads only when there is no cached list, so a recreated view reuses data held in the
        // parent-scoped view model.
        if (musicList.value.orEmpty().isEmpty()) loadPlaylistMusic()
        musicListResult.observe(viewLifecycleOwner, ::onMusicStateChanged)
        musicList.observe(viewLifecycleOwner) {
            musicAdapter.submitList(it) {}
            // The no-music message appears only after a successful load, so an empty list during
            // loading or after a failure does not show it.
            if (it.isEmpty()) {
                if (musicListResult.value is Success<*>) showNoMusicError()
            } else binding.errorView.isVisible = false
        }
        // Wrapped in a one-time observer, so an error event is consumed once and not replayed when
        // the view is recreated.
        uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver {
            when (it) {
                is ChannelMusicEvent.Error -> with(binding.errorView) {
                    // This error type is not shown to the user
                    if (it.throwable is SilentException) return@with
                    isVisible = true
                    actionView.apply {
                        isVisible = true
                        setBackgroundResource(R.drawable.bg_border_primary_button)
                        setTextColor(requireContext().getContextColor(R.color.ixdenex_red))
                        setText(R.string.label_button_retry)
                        setOnClickListener(RetryClickListener(this@ChannelMusicFragment))
                    }
                    messageLabel.setText(getErrorMessageFor(it.throwable))
                }
                else -> Unit
            }
        })
        // Mirrors whether any track is selected into the main view model's member state.
        hasSelectedMusic.observe(viewLifecycleOwner) { mainViewModel.setMemberState(it) }
        mainViewModel.loadingStateData.observe(viewLifecycleOwner, EventObserver("ChannelMusicFragment") {
            // A loading event from the main view model refreshes the list only when it requests a
            // forced refresh.
            if (it.forceRefresh) musicViewModel.refreshList()
        })

        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                // Stops the music view model when the view, not the fragment, is destroyed,
                // because the view model lives on in the parent's scope.
                Lifecycle.Event.ON_DESTROY -> stop()
                else -> { }
            }
        })
    }

    /**
     * Only failures change the UI here. Loading and success states leave the error view to the
     * list observer.
     */
    private fun onMusicStateChanged(state: ViewState<*>) {
        when (state) {
            is Fail<*> -> with(binding.errorView) {
                makeVisible()
                actionView.makeVisible()
                messageLabel.setTextColor(ContextCompat.getColor(context, R.color.dusty_gray))
                actionView.apply {
                    styleRetryButton()
                    setText(R.string.label_button_retry)
                    setOnClickListener { onRetryClicked(it) }
                }
                messageLabel.apply {
                    text = getErrorMessageFor(state.error)
                }
            }
            else -> {}
        }
    }

    private fun onRetryClicked(view: View) {
        musicViewModel.refreshList()
    }

    private fun Button.styleRetryButton() {
        setBackgroundResource(R.drawable.bg_border_primary_button)
        setTextColor(ContextCompat.getColor(context, R.color.ixdenex_red))
    }

    /**
     * Resets first so a retry button or icon left over from an earlier failure does not show
     * beside the empty message.
     */
    private fun showNoMusicError() = with(binding.errorView) {
        resetErrorView()
        messageLabel.apply {
            setText(R.string.message_error_no_music_available)
            // Passing the current typeface keeps the font family and only adds bold.
            setTypeface(typeface, Typeface.BOLD)
            isVisible = true
        }
        isVisible = true
    }

    /**
     * A click listener that will trigger a refresh of the music list.
     */
    private class RetryClickListener(private val fragment: ChannelMusicFragment) : View.OnClickListener {
        /**
         * Holds the fragment directly and reads its parent-scoped view model at click time.
         */
        override fun onClick(v: View?) {
            fragment.musicViewModel.refreshList()
        }
    }

    /**
     * A callback that reacts to clicks in the unfavorite options menu.
     */
    private class FavoriteMenuCallback(
        private val fragment: ChannelMusicFragment,
        private val item: MusicListItem.MusicItem
    ) : UnfavoriteOptionsMenu.OptionsClickListener {
        /**
         * Other options in the unfavorite menu are intentionally ignored.
         */
        override fun onOtherOptionClick() {}

        /**
         * Toggling an item that is already favorited unfavorites it, matching the branch that
         * opened this menu.
         */
        override fun onUnfavoriteClick() {
            fragment.musicViewModel.toggleFavoriteMusic(item)
        }
    }

    companion object {
        /**
         * GONE rather than INVISIBLE, so hidden error parts take no layout space.
         */
        private const val HIDDEN_VISIBILITY = View.GONE
    }
}
