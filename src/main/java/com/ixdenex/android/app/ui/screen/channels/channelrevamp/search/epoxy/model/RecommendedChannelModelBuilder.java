package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model;

import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelSearchItem;
import vq.l_2;

/**
 * Setters for the recommended channel model. Each returns the builder so calls can be chained.
 */
public interface RecommendedChannelModelBuilder {
    RecommendedChannelModelBuilder setChannel(ChannelSearchItem channelSearchItem);

    RecommendedChannelModelBuilder setId(CharSequence charSequence);

    RecommendedChannelModelBuilder setOnChannelAction(l_2<? super ChannelSearchItem, oq.l_2> onChannelAction);

    RecommendedChannelModelBuilder setOnChannelSelected(l_2<? super ChannelSearchItem, oq.l_2> onChannelSelected);
}
