/*
 * Fluent setters for a channel row: an id, the channel item, and two functions that each receive a
 * ChannelSearchItem. ChannelEpoxyModel implements them and returns itself, so the calls chain.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model;

import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelSearchItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ChannelModelBuilder {
    ChannelModelBuilder id(CharSequence key);
    ChannelModelBuilder setOnBindListener(Function1<? super ChannelSearchItem, Unit> onChannelClicked);
    ChannelModelBuilder setChannel(ChannelSearchItem channel);

    ChannelModelBuilder setOnClickListener(Function1<? super ChannelSearchItem, Unit> onSubscribeClicked);

}
