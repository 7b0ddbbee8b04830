/*
 * Chainable setters for a load-more list item: an id, a label and a no-argument retry callback.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.epoxy.model;

import kotlin.Unit;

public interface LoadMoreModelBuilder {
    LoadMoreModelBuilder setId(CharSequence charSequence);

    LoadMoreModelBuilder setLabel(String label);

    LoadMoreModelBuilder setOnRetry(kotlin.jvm.functions.Function0<Unit> onRetry);
}
