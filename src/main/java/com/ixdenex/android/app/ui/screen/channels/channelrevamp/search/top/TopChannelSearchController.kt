/*
 * Turns a TopChannelUiModel into the Epoxy rows of the top channel search list and sends every
 * user interaction back through onAction as a TopChannelAction. Each buildModels call picks one of
 * two modes. While searching, it lists search results followed by an optional create-channel row.
 * Otherwise it shows recent channels in a horizontal carousel under their header. In both modes
 * the recommended section comes last, with its header and an optional load-more row. The
 * controller keeps no content of its own; everything comes from the model passed to setData.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top

import android.content.res.Resources
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.CarouselModel_
import com.airbnb.epoxy.TypedEpoxyController
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelHeader
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelInfo
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelSearchMapper
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model.ChannelEpoxyModel
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model.ChannelInfoEpoxyModel
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model.HeaderEpoxyModel
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model.LoadMoreModelImpl
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model.RecentChannelModelImpl
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model.RecommendedChannelModelImpl

class TopChannelSearchController(
    private val resources: Resources,
    private val onAction: (TopChannelAction) -> Unit
) : TypedEpoxyController<TopChannelUiModel>() {

    init {
        // This is a static Epoxy setting, so passing null turns off snapping for every Carousel in
        // the process, not only the one built here.
        Carousel.setDefaultGlobalSnapHelperFactory(null)
    }

    /**
     * Adds one row keyed by the info's id, whose listener sends ClearSearch; only the searching
     * branch uses it, for the create-channel entry.
     */
    private fun renderChannelInfo(channelInfo: ChannelInfo) {
        ChannelInfoEpoxyModel().apply {
            id(channelInfo.id)
            setChannelInfo(channelInfo)
            setOnBindListener { onAction(TopChannelAction.ClearSearch) }
        }.also {
            add(it)
        }
    }

    /**
     * Shared by the recent and recommended sections, so a header's listener sends ClearRecent
     * whichever section it belongs to.
     */
    private fun renderHeader(header: ChannelHeader) {
        HeaderEpoxyModel()
            .apply {
                id(header.id)
                setHeader(header)
                setOnBindListener {
                    onAction(TopChannelAction.ClearRecent)
                }
            }
            .also { add(it) }
    }

    override fun buildModels(uiModel: TopChannelUiModel?) {
        // A null model produces an empty list rather than an error.
        uiModel ?: return

        if (uiModel.isSearching) {
            // The caller must supply a non-null searchResultSection whenever isSearching is true,
            // or this throws.
            with(uiModel.searchResultSection!!) {
                if (channels.isNotEmpty()) {
                    // The index is captured per row, so the third result reports position 2 in
                    // both of its actions.
                    channels.forEachIndexed { index, channel ->
                        ChannelEpoxyModel().apply {
                            id(channel.modelId)
                            setChannel(channel)
                            setOnBindListener {
                                onAction(
                                    TopChannelAction.ChannelClicked(
                                        channel = it,
                                        position = index,
                                        saveRecent = true,
                                        title = "search"
                                    )
                                )
                            }
                            // A null subscribed value is sent as false, so an unknown state is
                            // treated as not subscribed.
                            setOnClickListener {
                                onAction(
                                    TopChannelAction.SubscribeSearchResultChannel(
                                        channelId = it.id,
                                        position = index,
                                        isSubscribed = it.subscribed ?: false
                                    )
                                )
                            }
                        }.also { add(it) }
                    }
                }
            }

            // Added after the results, so it appears even when the result list is empty.
            uiModel.createChannel?.let { channelInfo ->
                renderChannelInfo(channelInfo)
            }
        } else {
            // A missing or empty recent section adds nothing, not even its header.
            uiModel.recentChannelSection?.run {
                if (channels.isNotEmpty()) {
                    header?.let {
                        renderHeader(it)
                    }

                    // Recent rows are collected into a list instead of being added directly,
                    // because they must live inside the carousel rather than in the top-level
                    // list.
                    val recentChannelModels = channels.mapIndexed { index, channel ->
                        RecentChannelModelImpl()
                            .setId(channel.modelId)
                            .setChannel(channel)
                            .setOnChannelSelected {
                                // Unlike search clicks, no title or saveRecent is passed here, so
                                // TopChannelAction's defaults apply.
                                onAction(
                                    TopChannelAction.ChannelClicked(
                                        channel = it,
                                        position = index
                                    )
                                )
                            }
                            .setOnChannelAction {
                                onAction(TopChannelAction.RemoveRecent(channelId = it.id))
                            }
                    }

                    CarouselModel_().apply {
                        // The id combines the shared prefix with the section's id, so it stays
                        // stable across rebuilds as long as the section id does.
                        id(ChannelSearchMapper.carouselIdPrefix + id)

                        models(recentChannelModels)
                    }.also {
                        add(it)
                    }
                }
            }
        }

        // Returning here leaves the whole method, which skips nothing else because this section is
        // built last.
        with(uiModel.recommendedChannelSection ?: return) {
            if (channels.isNotEmpty()) {
                header?.let {
                    renderHeader(it)
                }

                channels.forEachIndexed { index, channel ->
                    RecommendedChannelModelImpl().apply {
                        setId(channel.modelId)
                        setChannel(channel)
                        setOnChannelSelected {
                            // The title "top" marks clicks from this section, while "search" marks
                            // clicks from search results.
                            onAction(TopChannelAction.ChannelClicked(channel = it, position = index, title = "top"))
                        }
                        setOnChannelAction {
                            onAction(
                                TopChannelAction.SubscribeRecommendedChannel(
                                    channelId = it.id,
                                    position = index,
                                    isSubscribed = it.subscribed ?: false
                                )
                            )
                        }
                    }.also { add(it) }
                }

                // The load-more row needs both a non-empty recommended list and the more-available
                // flag; its fixed id keeps it a single stable row, and a tap sends Refresh.
                if (uiModel.hasMoreRecommendedChannels) {
                    LoadMoreModelImpl().apply {
                        setId(ChannelSearchMapper.loadMoreRecommendedChannelId)
                        setLabel(resources.getString(R.string.label_see_more_results))
                        setOnRetry { onAction(TopChannelAction.Refresh) }
                    }.also { add(it) }
                }
            }
        }
    }
}
