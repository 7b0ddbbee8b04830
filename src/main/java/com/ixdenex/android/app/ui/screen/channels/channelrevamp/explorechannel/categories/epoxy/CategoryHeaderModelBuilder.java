/*
 * Fluent setter contract for the category header Epoxy model. Each method returns the builder so
 * calls chain, and CategoryHeaderModelGenerated implements it with covariant return types.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.categories.epoxy;

import com.ixdenex.android.domain.entity.social.channels.HeaderCategory;

import kotlin.jvm.functions.Function1;

public interface CategoryHeaderModelBuilder {
    CategoryHeaderModelBuilder clickListener(Function1<? super HeaderCategory, kotlin.Unit> clickListener);

    CategoryHeaderModelBuilder header(HeaderCategory headerCategory);

    CategoryHeaderModelBuilder id(CharSequence charSequence);
}
