/*
 * Converts a list of API comments to domain Comments in the same order.
 */
@file:JvmName("ACCommentKt")

package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.comments.Comment

val List<ACComment>.convertTo: List<Comment> get() = map { it.convertTo() }
