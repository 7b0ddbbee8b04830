/*
 * Maps each card's template type to a layout and view holder, then forwards binding to that
 * holder. getItemViewType turns BASIC into 1001 and ILLUSTRATION into 1002. onCreateViewHolder
 * inflates the matching layout for that code. onBindViewHolder casts the holder back by template
 * type and calls its onBind with the activity and a shared ImageLoader. The two numeric codes must
 * stay in step between getItemViewType and onCreateViewHolder.
 */
package com.moengage.cards.ui.internal.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.moengage.cards.core.model.enums.TemplateType
import com.ixdenex.android.R
import com.moengage.cards.ui.adapter.CardAdapter
import com.moengage.cards.ui.adapter.CardListAdapter
import com.moengage.cards.ui.adapter.CardViewHolder
import com.moengage.cards.ui.internal.ImageLoader
import com.moengage.core.internal.model.SdkInstance
import com.moengage.cards.core.model.Card

internal class DefaultCardAdapter(
    private val activity: Activity,
    private val sdkInstance: SdkInstance,
) : CardAdapter() {

    private val tag = "CardsUI_1.2.1_DefaultCardAdapter"
    private val imageLoader: ImageLoader = ImageLoader(sdkInstance)

    /**
     * This when has no else branch, so it must cover every template type; adding a type needs a
     * new code here and in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int, card: Card) = when(card.template.templateType) {
        TemplateType.BASIC -> 1001
        TemplateType.ILLUSTRATION -> 1002
    }

    override fun onBindViewHolder(viewHolder: CardViewHolder, position: Int, card: Card, cardListAdapter: CardListAdapter) {
        // Any exception while binding, such as a failed cast or malformed card data, is logged,
        // and the row keeps whatever it showed before.
        try {
            if(card.template.templateType == TemplateType.BASIC) {
                val basicViewHolder = viewHolder as BasicViewHolder
                basicViewHolder.onBind(activity, card, imageLoader, position, cardListAdapter)
            } else if (card.template.templateType == TemplateType.ILLUSTRATION) {
                val illustrationViewHolder = viewHolder as IllustrationViewHolder
                illustrationViewHolder.onBind(activity, card, imageLoader, position, cardListAdapter)
            }
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e, message = {"$tag onBindViewHolder() : "})
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int) = when(viewType) {
        1001 -> {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.basic_card, viewGroup, false)
            BasicViewHolder(view, sdkInstance)
        }

        1002 -> {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.illustration_card, viewGroup, false)
            IllustrationViewHolder(view, sdkInstance)
        }

        else -> throw IllegalStateException("Invalid viewType")
    }
}
