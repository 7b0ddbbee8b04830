package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model;

import oq.l_2;

/**
 * Chainable setters. Each returns the builder so one expression can set up the whole model.
 */
public interface LoadMoreModelBuilder {
    LoadMoreModelBuilder setId(CharSequence charSequence);

    LoadMoreModelBuilder setLabel(String label);

    LoadMoreModelBuilder setOnRetry(vq.a_2<l_2> onRetry);
}
