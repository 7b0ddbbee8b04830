/*
 * Fluent setters for building a channel-information item. Each returns the builder for chaining,
 * and ChannelInfoEpoxyModel narrows the return type to itself.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model;

import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ChannelInfoModelBuilder {
    ChannelInfoModelBuilder id(CharSequence key);
    ChannelInfoModelBuilder setOnBindListener(Function0<Unit> action);
    ChannelInfoModelBuilder setChannelInfo(ChannelInfo channelInfo);
}
