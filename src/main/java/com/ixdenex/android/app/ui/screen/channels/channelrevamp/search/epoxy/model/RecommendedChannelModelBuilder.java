/*
 * Chainable setters for a recommended-channel item: the ChannelSearchItem shown, a string-based
 * id, and two callbacks that each receive that item.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model;

import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelSearchItem;
import kotlin.jvm.functions.Function1;

public interface RecommendedChannelModelBuilder {
    RecommendedChannelModelBuilder setChannel(ChannelSearchItem channelSearchItem);

    RecommendedChannelModelBuilder setId(CharSequence charSequence);

    /**
     * RecommendedChannelModelImpl stores this callback in onSubscribeClicked.
     */
    RecommendedChannelModelBuilder setOnChannelAction(Function1<? super ChannelSearchItem, kotlin.Unit> onChannelAction);

    RecommendedChannelModelBuilder setOnChannelSelected(Function1<? super ChannelSearchItem, kotlin.Unit> onChannelSelected);
}
