/*
 * True only when the load action is REFRESH; a null action counts as false.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.domain.entity.common.LoadListAction

fun FeedUiModel.isRefresh() = actionType == LoadListAction.REFRESH
