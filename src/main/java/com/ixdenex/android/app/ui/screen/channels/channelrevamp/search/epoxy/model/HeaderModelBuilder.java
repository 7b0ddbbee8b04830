/*
 * Fluent setters for a header item. HeaderEpoxyModel implements each one and returns itself, so
 * id, setOnBindListener and setHeader chain.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model;

import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelHeader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface HeaderModelBuilder {
    HeaderModelBuilder id(CharSequence key);
    HeaderModelBuilder setOnBindListener(Function0<Unit> action);
    HeaderModelBuilder setHeader(ChannelHeader header);
}
