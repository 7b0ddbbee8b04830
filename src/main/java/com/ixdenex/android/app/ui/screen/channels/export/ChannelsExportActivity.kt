/*
 * Shows a two-column grid of channels that the user can tick or untick for export, then returns
 * the chosen set to whoever launched the screen. The caller starts it through
 * ChannelExportContract with a ChannelExportBundle. The activity reads that bundle once, edits its
 * selectedChannels list as items are toggled, and sends a bundle back as the result when Done is
 * pressed. ChannelsExportViewModel supplies the channels: its view states drive the refresh
 * spinner, the list and the empty or error view, and its one-time error events become toasts.
 * Refresh, paging and search text are passed on to the view model.
 */
package com.ixdenex.android.app.ui.screen.channels.export

import com.ixdenex.android.app.ui.base.component.activity.BaseComponentActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.binding.ChannelsBaseBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.showCustomToast
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeInvisible
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.channels.common.ChannelItemView
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import dagger.hilt.android.AndroidEntryPoint
import app.errors.ErrorMessageMapper
import app.event2.OneTimeEvent
import app.ui.grid.GridSpacingItemDecoration
import java.io.Serializable
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

@AndroidEntryPoint(BaseComponentActivity::class)
class ChannelsExportActivity : Hilt_ChannelsExportActivity() {

    private val errorMessageProvider by lazy { ErrorMessageMapper(this) }

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ChannelsBaseBinding.inflate(
            layoutInflater
        )
    }

    private val viewModel: ChannelsExportViewModel by viewModels()

    /**
     * Read once and cached, so selectedChannels returns this same list on every access and changes
     * made in onSelectionChanged are still there when onDoneClicked sends it back. It is null when
     * the intent has no extra under the key or the extra has another type.
     */
    private val exportBundle: ChannelExportBundle? by lazy {
        intent.extras?.getSerializable(ARG_CHANNEL_EXPORT_BUNDLE) as? ChannelExportBundle
    }

    private val contentAdapter: GroupAdapter<GroupieViewHolder> by lazy {
        GroupAdapter<GroupieViewHolder>()
    }

    private val selectedChannels: ArrayList<UGChannel>
        get() = exportBundle?.selectedChannels ?: arrayListOf()

    private val unselectedChannels: ArrayList<UGChannel>
        get() = exportBundle?.unselectedChannels ?: arrayListOf()

    /**
     * Assigned in setupViews, which onCreate runs before observeViewModel, so it is set before
     * renderChannels builds any item view.
     */
    private lateinit var channelItemActionListener: ChannelItemView.ActionListener

    /**
     * The layout manager, the spacing decoration and each item view all use this value, so they
     * agree on the column count.
     */
    private val spanCount = 2

    private fun createChannelItemView(channel: UGChannel): ChannelItemView {
        return ChannelItemView(
            channel = channel,
            gridSpanCount = spanCount,
            type = ChannelItemView.ChannelItemViewType.EXPORT,
            actionListener = channelItemActionListener
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupViews()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate, so the list is
        // reloaded each time the screen comes back to the foreground.
        viewModel.refreshChannels()
    }

    private fun observeViewModel() {
        viewModel.run {
            observeState().observe(this@ChannelsExportActivity) {
                onViewStateChanged(it)
            }

            errorEvents.observe(this@ChannelsExportActivity) {
                onErrorEvent(it)
            }
        }
    }

    private fun onViewStateChanged(state: ViewState<*>) {
        binding.run {
            refreshList.isRefreshing = state is Loading<*>
            // Once the list is visible it stays visible through later Loading or Fail states, so
            // existing items stay on screen during a refresh; showError hides it separately on
            // failure.
            contentList.visibility =
                if (state is Success<*> || contentList.isVisible) View.VISIBLE else View.GONE
            errorViewContainer.visibility = if (state is Fail<*>) View.VISIBLE else View.GONE
        }

        when (state) {
            is Success<*> -> {
                renderChannels(state.value as ChannelsExportUiModel)
            }
            is Fail<*> -> {
                showError(state.error)
            }
            else -> Unit
        }
    }

    private fun onErrorEvent(event: OneTimeEvent<Throwable>) {
        // A null result means this event was already consumed, so no second toast is shown for it.
        val error = event.getContentIfNotHandled() ?: return
        showCustomToast(
            errorMessageProvider.messageForThrowable(error),
            this
        )
    }

    private fun setupViews() {
        binding.run {
            toolbar.setNavigationOnClickListener {
                onNavigateUpClicked(it)
            }

            titleLabel.text = resources.getString(R.string.label_export_channels_title)

            appbarRightAction.run {
                text = resources.getString(R.string.label_done)
                setOnClickListener {
                    onDoneClicked(it)
                }

                // Done stays hidden until the first selection change, so the screen cannot return
                // a result before the user has toggled anything.
                makeInvisible()
            }

            val uiListener = object : ContentAwareRecyclerView.ContentActionListener {
                override fun onRefresh() {
                    viewModel.refreshChannels()
                }

                override fun onLoadMore() {
                    viewModel.loadNextPage()
                }
            }

            // Add grid layout item decoration
            val screenSize = DeviceUtils.getScreenSize(this@ChannelsExportActivity)
            // Gaps are 1.5% of the screen width, e.g. 0.015 × 1080 px = 16.2, which truncates to
            // 16 px.
            val spacing = (0.015 * screenSize.width).toInt()
            val gridLayoutDecoration = GridSpacingItemDecoration(spacing, spanCount)

            contentList.run {
                setAdapter(contentAdapter)
                refreshLayout = (refreshList)
                val layoutManager = GridLayoutManager(context, spanCount)
                setLayoutManager(layoutManager)

                adapterContentCallback = (object : ContentAwareRecyclerView.AdapterContentCallback {
                    override fun getHeaderCount(): Int {
                        return 0
                    }

                    override fun getFooterCount(): Int {
                        return 0
                    }

                    override fun getItemCount(): Int {
                        return contentAdapter.itemCount
                    }

                    // With no header or footer, this is the same as the item count.
                    override fun getLastDataPosition(): Int {
                        return contentAdapter.itemCount
                    }
                })
                contentActionListener = (uiListener)
                // The guard keeps a second decoration off the list, which would otherwise add the
                // spacing twice.
                if (itemDecorationCount == 0) {
                    addItemDecoration(gridLayoutDecoration)
                }
            }

            channelItemActionListener = object : ChannelItemView.ActionListener {
                override fun onSelectionChanged(channel: UGChannel, selected: Boolean) {
                    binding.appbarRightAction.makeVisible()
                    if (!selected) {
                        selectedChannels.run {
                            // Removes only the first entry with the same id; if no entry matches,
                            // the list is left as it is.
                            val itemIndex = indexOfFirst {
                                it.id == channel.id
                            }
                            if (itemIndex > -1) removeAt(itemIndex)
                        }
                    } else {
                        // The channel is added only when no entry has its id, so the list holds at
                        // most one entry per id.
                        selectedChannels.filter {
                            it.id == channel.id
                        }.apply {
                            if (isEmpty()) selectedChannels.add(channel)
                        }
                    }
                    // If the list is hidden, for example after an empty or failed load, a
                    // non-silent load is requested.
                    if (binding.contentList.visibility == View.GONE) {
                        viewModel.loadChannels(silent = false)
                    }
                }

                override fun onItemClick(channel: UGChannel) = Unit
            }

            binding.searchBar.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String): Boolean {
                    viewModel.handleKeywordChange(newText)
                    // Returning false leaves the SearchView's own handling of the text change and
                    // submit in place.
                    return false
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    viewModel.searchChannels(query)
                    return false
                }

            })

            setupErrorView()
        }
    }

    private fun onNavigateUpClicked(view: View?) {
        // finish is called without setResult, so the caller gets a result code other than
        // RESULT_OK and parseResult returns null.
        finish()
    }

    private fun onDoneClicked(view: View?) {
        // Send selected channels as result to be used by the caller
        setResult(
            RESULT_OK, Intent().apply {
                // unselectedChannels is returned exactly as it came in; this screen only changes
                // selectedChannels.
                putExtra(
                    ARG_CHANNEL_EXPORT_BUNDLE,
                    ChannelExportBundle(
                        selectedChannels = selectedChannels,
                        unselectedChannels = unselectedChannels
                    )
                )
            })
        finish()
    }

    private fun setupErrorView() {
        binding.errorView.setContent {
        }
        binding.errorViewContainer.makeGone()
    }

    private fun isChannelTypeSelected(channelModelType: ChannelsExportSource): Boolean {
        // Returns true when the source of the data and the current keyword state differ: a plain
        // load while a keyword is set, or a keyword search while none is set. renderChannels then
        // scrolls back to the top.
        return when (channelModelType) {
            is ChannelsExportSource.ChannelsLoadSource -> viewModel.hasKeyword()
            is ChannelsExportSource.KeywordSearchSource -> !viewModel.hasKeyword()
        }
    }

    private fun renderChannels(uiModel: ChannelsExportUiModel) {
        binding.contentList.enableLoadMore = (uiModel.hasMore)
        // Hides the list for an empty page. That state is not reversed by onViewStateChanged,
        // because it only keeps an already visible list visible.
        binding.contentList.setVisibility(if (uiModel.channels.isEmpty()) View.GONE else View.VISIBLE)

        // Ticks are matched by id, so a channel from a new page shows as selected when its id is
        // already in the list, even if it is a different object.
        val selectedChannelIds = selectedChannels.map { it.id }

        val channelItems: List<ChannelItemView> = uiModel.channels.map {
            createChannelItemView(it).apply {
                setSelectionMode(selectedChannelIds.contains(it.id))
            }
        }

        // For an empty result the adapter is not updated and keeps its old items. They stay hidden
        // because the list was made GONE above.
        if (channelItems.isEmpty()) {
            showEmptyState()
        } else {
            contentAdapter.update(channelItems)
            if (isChannelTypeSelected(uiModel.channelModelType)) {
                binding.contentList.scrollToPosition(0)
            }
        }
    }

    private fun showEmptyState() {
        binding.errorViewContainer.makeVisible()
        binding.errorView.run {
            // The message depends on whether a search keyword is active: "no result" for a search,
            // otherwise "not in any channels".
            if (viewModel.hasKeyword()) {
                setContent { setMessage(resources.getString(R.string.message_no_result)) }
            } else {
                setContent { setMessage(resources.getString(R.string.message_not_in_any_channels)) }
            }
        }
    }

    private fun showErrorState(message: String?) {
        binding.contentList.makeGone()
        binding.errorViewContainer.makeVisible()
        // For a null message the container is shown but keeps whatever content it had before.
        message?.let { binding.errorView.setContent { setMessage(it) } }
    }

    private fun showError(e: Throwable) {
        // The adapter is cleared first, so no old items appear if the list is shown again before
        // new data arrives.
        contentAdapter.clear()
        showErrorState(errorMessageProvider.messageForThrowable(e))
    }

    companion object {
        /**
         * The same key carries the bundle both into the activity and back out in the result
         * intent.
         */
        const val ARG_CHANNEL_EXPORT_BUNDLE = "arg_channel_export_bundle"
    }

    /**
     * Serializable so it can travel as an Intent extra; both lists default to empty.
     */
    data class ChannelExportBundle(
        val selectedChannels: ArrayList<UGChannel> = arrayListOf(),
        val unselectedChannels: ArrayList<UGChannel> = arrayListOf()
    ) : Serializable

    class ChannelExportContract :
        ActivityResultContract<ChannelExportBundle, ChannelExportBundle?>() {
        override fun createIntent(context: Context, input: ChannelExportBundle): Intent {
            return Intent(
                context,
                ChannelsExportActivity::class.java
            ).apply {
                putExtra(ARG_CHANNEL_EXPORT_BUNDLE, input)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): ChannelExportBundle? {
            // Only RESULT_OK, which onDoneClicked sets, yields a bundle; every other result code
            // gives null.
            return if (resultCode == RESULT_OK) {
                intent?.getSerializableExtra(ARG_CHANNEL_EXPORT_BUNDLE) as ChannelExportBundle
            } else {
                null
            }
        }

    }
}
