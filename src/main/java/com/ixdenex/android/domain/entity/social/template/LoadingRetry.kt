/*
 * Retry list item; category "c1" gives postId "c1 Loading_retry".
 */
package com.ixdenex.android.domain.entity.social.template

data class LoadingRetry(val categoryId: String) : TemplateBase("$categoryId Loading_retry")
