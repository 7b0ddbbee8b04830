package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.categories.epoxy;

import com.ixdenex.android.domain.entity.social.channels.HeaderCategory;

import vq.l_2;

/**
 * Chained setters. Each one returns the builder, so calls can be strung together before the model
 * is added.
 */
public interface CategoryHeaderModelBuilder {
    CategoryHeaderModelBuilder clickListener(l_2<? super HeaderCategory, oq.l_2> clickListener);

    CategoryHeaderModelBuilder header(HeaderCategory headerCategory);

    CategoryHeaderModelBuilder id(CharSequence charSequence);
}
