// Stand-in for the MoEngage cards UI's adapter API (moe-android-sdk cards-ui is not served): the card list's
// RecyclerView adapter, its view holder and the per-card view factory it delegates to.
package com.moengage.cards.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.moengage.cards.core.MoECardHelper
import com.moengage.cards.core.model.Card

/** A card row's view holder. */
open class CardViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** Makes and binds the view of each card; the list adapter asks it for every row. */
abstract class CardAdapter {
    abstract fun getItemViewType(position: Int, card: Card): Int

    abstract fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CardViewHolder

    abstract fun onBindViewHolder(
        viewHolder: CardViewHolder,
        position: Int,
        card: Card,
        cardListAdapter: CardListAdapter
    )
}

/** The list of cards shown; rows are made and bound by the given CardAdapter. */
class CardListAdapter(
    private val context: Context,
    private val cardAdapter: CardAdapter
) : RecyclerView.Adapter<CardViewHolder>() {

    private val cards = ArrayList<Card>()

    /** Shows these cards in place of the earlier ones. */
    fun updateCards(newCards: List<Card>) {
        cards.clear()
        cards.addAll(newCards)
        notifyDataSetChanged()
    }

    /** Deletes the card (the cards SDK drops it and tracks the dismissal) and takes its row out. */
    fun removeCard(position: Int, card: Card) {
        MoECardHelper.deleteCard(context, card)
        val index = if (position in cards.indices && cards[position] === card) position else cards.indexOf(card)
        if (index < 0) return
        cards.removeAt(index)
        notifyItemRemoved(index)
        notifyItemRangeChanged(index, cards.size - index)
    }

    override fun getItemCount(): Int = cards.size

    override fun getItemViewType(position: Int): Int = cardAdapter.getItemViewType(position, cards[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder =
        cardAdapter.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val card = cards[position]
        cardAdapter.onBindViewHolder(holder, position, card, this)
        MoECardHelper.onCardShown(context, card)
    }
}
