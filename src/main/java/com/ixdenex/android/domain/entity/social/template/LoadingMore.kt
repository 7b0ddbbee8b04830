/*
 * Loading-more list item; category "c1" gives postId "c1 Loading_more".
 */
package com.ixdenex.android.domain.entity.social.template

data class LoadingMore(val categoryId: String) : TemplateBase("$categoryId Loading_more")
