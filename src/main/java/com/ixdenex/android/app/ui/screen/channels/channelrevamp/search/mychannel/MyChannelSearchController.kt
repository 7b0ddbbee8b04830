/*
 * Turns a MyChannelUiModel into an ordered list of Epoxy models and turns row binds and taps into
 * MyChannelAction callbacks. The caller hands each new model to submit, which stores it and
 * requests a rebuild, and buildModels then reads the stored model. With a search query and a
 * result section, the list shows results, the create-channel card and recommendations. Otherwise
 * it shows the user's channels, the login card and recommendations.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.mychannel

import android.content.Context
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyController
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelHeader
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelInfo
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelSearchMapper
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model.ChannelEpoxyModel
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model.ChannelInfoEpoxyModel
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model.HeaderEpoxyModel
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model.LoadMoreModelImpl
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model.RecommendedChannelModelImpl

class MyChannelSearchController(
    private val context: Context,
    private val onAction: (MyChannelAction) -> Unit
) : EpoxyController() {

    /**
     * Only submit sets this, and buildModels reads it, so a build before the first submit throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var data: MyChannelUiModel

    init {
        // Sets the process-wide Epoxy default to no snap helper, so any Carousel created
        // afterwards scrolls without snapping.
        Carousel.setDefaultGlobalSnapHelperFactory(null)
    }

    /**
     * The lambda parameter shadows the controller's onAction. It runs from the bind listener, so
     * it fires when the card is bound, not when it is tapped.
     */
    private fun renderChannelInfo(
        channelInfo: ChannelInfo,
        onAction: () -> Unit
    ) {
        ChannelInfoEpoxyModel().apply {
            id(channelInfo.id)
            setChannelInfo(channelInfo)
            setOnBindListener {
                onAction()
            }
        }.also {
            add(it)
        }
    }

    private fun renderHeader(
        header: ChannelHeader
    ) {
        HeaderEpoxyModel().apply {
            id(header.id)
            setHeader(header)
            setOnBindListener {}
        }.also {
            add(it)
        }
    }

    private fun renderRecommendedChannels() {
        // Adds nothing, not even the header or the See more footer, when the section is null or
        // empty. Each row's position comes from indexOf, the first equal element, so in [A, B, C]
        // row B reports 1.
        data.recommendedChannelSection?.takeIf { it.channels.isNotEmpty() }?.let { section ->
            // Render header
            section.header?.let { header ->
                renderHeader(header)
            }

            // Render list
            section.channels.onEach { channel ->
                val position = section.channels.indexOf(channel)
                RecommendedChannelModelImpl().apply {
                    setId(channel.id)
                    setChannel(channel)
                    setOnChannelSelected {
                        onAction(MyChannelAction.ChannelClicked(it.id, position))
                    }
                    setOnChannelAction {
                        onAction(
                            MyChannelAction.SubscribeChannel(it.id, it.subscribed ?: false, position)
                        )
                    }
                }.also {
                    add(it)
                }
            }

            // Render footer button if more items is available
            if (data.hasMoreRecommendedChannels) {
                // The footer follows the last recommended row only while
                // hasMoreRecommendedChannels is true. Its fixed id keeps it the same item across
                // rebuilds.
                LoadMoreModelImpl().apply {
                    setId(ChannelSearchMapper.loadMoreRecommendedChannelId)
                    setLabel(context.getString(R.string.label_see_more_results))
                    setOnRetry {
                        onAction(MyChannelAction.SeeMoreClicked)
                    }
                }.also {
                    add(it)
                }
            }
        }
    }

    override fun buildModels() {
        when {
            // A non-empty query whose result section is still null falls through to the
            // my-channels branch.
            data.searchQuery.isNotEmpty() && data.searchResultSection != null -> {
                data.searchResultSection!!.let { result ->
                    if (result.channels.isNotEmpty()) {
                        // Search rows use the index from onEachIndexed as their position.
                        // ChannelClicked is sent from the bind listener, and the click listener
                        // stays empty.
                        result.channels.onEachIndexed { index, channel ->
                            ChannelEpoxyModel().apply {
                                id(channel.id)
                                setChannel(channel)
                                setOnBindListener {
                                    onAction(
                                        MyChannelAction.ChannelClicked(it.id, index)
                                    )
                                }
                                setOnClickListener {}
                            }.also {
                                add(it)
                            }
                        }
                    }

                    // The create-channel card follows the results even when the result list is
                    // empty.
                    data.createChannel?.let { channelInfo ->
                        renderChannelInfo(channelInfo) {
                            onAction(MyChannelAction.ChannelInfoClicked)
                        }
                    }

                    // Recommended channels
                    renderRecommendedChannels()
                }
            }
            else -> {
                // My channels
                data.myChannelSection?.let { section ->
                    if (section.channels.isNotEmpty()) {
                        // Header
                        section.header?.let { renderHeader(it) }

                        // List
                        section.channels.onEach { channel ->
                            ChannelEpoxyModel().apply {
                                id(channel.id)
                                setChannel(channel)
                                // As in search, the action fires on bind, and the position is the
                                // index of the first element equal to the bound channel.
                                setOnBindListener {
                                    onAction(
                                        MyChannelAction.ChannelClicked(it.id, section.channels.indexOf(it))
                                    )
                                }
                                setOnClickListener {}
                            }.also {
                                add(it)
                            }
                        }
                    }
                }

                data.needLogin?.let { channelInfo ->
                    renderChannelInfo(channelInfo) {
                        onAction(MyChannelAction.OwnChannelInfoClicked)
                    }
                }

                // Recommended channels
                renderRecommendedChannels()
            }
        }
    }

    /**
     * Replaces the stored model and asks Epoxy to rebuild; Epoxy ignores requests while one is
     * already scheduled, so each build reads the latest data.
     */
    fun submit(data: MyChannelUiModel) {
        this.data = data
        requestModelBuild()
    }
}
