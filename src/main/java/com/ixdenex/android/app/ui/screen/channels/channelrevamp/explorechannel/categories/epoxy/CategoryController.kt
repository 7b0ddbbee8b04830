/*
 * Builds the explore categories screen from an ExploreCategoriesUiModel, turning each category
 * list into a clickable header followed by a horizontal carousel of category cards. Every header
 * or card click becomes a CategoryAction and goes to the one callback given to the constructor, so
 * the screen handles all events in one place.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.categories.epoxy

import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.CarouselModel_
import com.airbnb.epoxy.TypedEpoxyController
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.categories.ExploreCategoriesUiModel
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.categories.epoxy.CategoryHeaderModelGenerated as CategoryHeaderModel_
import com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.categories.epoxy.CategoryModelGenerated as CategoryModel_

class CategoryController(private val action: (CategoryAction) -> Unit) : TypedEpoxyController<ExploreCategoriesUiModel>() {

    override fun buildModels(model: ExploreCategoriesUiModel?) {
        // A null model or a null list builds no rows.
        model?.list?.forEach { list ->
            val headerModel = CategoryHeaderModel_().apply {
                id(list.header.title)
                header(list.header)
                clickListener {
                    action(CategoryAction.HeaderClicked(it.slug, it.title))
                }
            }
            add(headerModel)
            // This is a global Epoxy default rather than a setting on this carousel: null turns
            // off snapping for carousels built after the call.
            Carousel.setDefaultGlobalSnapHelperFactory(null)
            val carouselModel = CarouselModel_().apply {
                // Header titles are the ids of both rows, so titles should differ between lists.
                id("carousel_${list.header.title}")
                paddingRes(R.dimen.margin_4dp)
                // index is the card's place within this carousel only, so the third card in any
                // row reports position 2.
                models(list.list.mapIndexed { index, data ->
                    CategoryModel_()
                        .id(data.postId)
                        .category(data)
                        .dataClickListener { data ->
                            this@CategoryController.action(CategoryAction.CategoryClicked(data, index))
                        }
                        .statusListener { data ->
                            this@CategoryController.action(CategoryAction.JoinStatusChanged(data, index))
                        }
                })
            }
            add(carouselModel)
        }
    }
}
