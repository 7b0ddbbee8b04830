/*
 * Events that category rows send to the controller's single callback; positions are indexes within
 * one carousel row.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.categories.epoxy

import com.ixdenex.android.domain.entity.social.channels.CategoryData

sealed class CategoryAction {

    data class HeaderClicked(val slug: String, val title: String): CategoryAction()

    data class CategoryClicked(val data: CategoryData, val position: Int): CategoryAction()

    data class JoinStatusChanged(val data: CategoryData, val position: Int): CategoryAction()
}
