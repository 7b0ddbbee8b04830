/*
 * Returns a DraftCreated action carrying the Draft given at construction, on every invoke.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import com.ixdenex.android.domain.entity.editor.Draft

class DraftCreatedAction(private val result: Draft) : () -> CarouselAction {
    override fun invoke(): CarouselAction = CarouselAction.DraftCreated(this.result)
}
