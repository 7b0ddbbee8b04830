/*
 * Backs a RecyclerView whose first headerCount positions are header rows; every later position
 * maps to items, shifted back by headerCount. Subclasses must say what a tapped entry does through
 * onEntry and may handle a tapped author through onUser, which does nothing by default. The list
 * changes through addEntries, replaceEntries and updateEntry, and only the last two notify the
 * RecyclerView.
 */
package com.ixdenex.android.app.ui.screen.snoop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixdenex.android.R
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.api.domain.pojo.ACUser
import java.lang.ref.WeakReference

/**
 * The challenge entry tabs' list: one row per entry (its thumbnail and its author), after
 * [headerCount] header rows. Taps go to [onEntry] / [onUser].
 */
abstract class SnoopEntryAdapter(private val context: WeakReference<Context>, private val headerCount: Int = 0) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items: MutableList<ACIxdenexInfo> = ArrayList()

    protected abstract fun onEntry(entry: ACIxdenexInfo)

    protected open fun onUser(user: ACUser) {}

    fun isEmpty(): Boolean = items.isEmpty()

    /**
     * This appends without notifying, so the caller has to notify the RecyclerView itself, for
     * example with notifyItemRangeInserted(oldSize + headerCount, entries.size).
     */
    fun addEntries(entries: List<ACIxdenexInfo>) {
        items.addAll(entries)
    }

    fun replaceEntries(entries: List<ACIxdenexInfo>) {
        items.clear()
        items.addAll(entries)
        notifyDataSetChanged()
    }

    /** Puts the changed entry (same id) in place of the listed one. */
    fun updateEntry(entry: ACIxdenexInfo) {
        // Finds the first entry with the same id, and an unknown id changes nothing. The row to
        // refresh adds headerCount: with one header, item 0 is adapter position 1.
        val index = items.indexOfFirst { it.id == entry.id }
        if (index < 0) return
        items[index] = entry
        notifyItemChanged(index + headerCount)
    }

    override fun getItemCount(): Int = items.size + headerCount

    override fun getItemViewType(position: Int): Int = if (position < headerCount) HEADER else ENTRY

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == HEADER) R.layout.list_item_snoop_entry_header else R.layout.list_item_snoop_entry
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header rows show only their inflated layout and have nothing bound.
        if (position < headerCount) return
        val entry = items[position - headerCount]
        val view = holder.itemView
        val image = view.findViewById<ImageView>(R.id.image_thumbnail)
        // If the context is gone, the image keeps whatever the recycled row showed. With no image,
        // Glide's request is cleared before the drawable is removed, so a pending load for the
        // row's earlier entry cannot fill it.
        context.get()?.let { if (entry.image != null) Glide.with(it).load(entry.image).into(image) else { Glide.with(it).clear(image); image.setImageDrawable(null) } }
        val username = view.findViewById<TextView>(R.id.label_username)
        username.text = entry.user?.username
        // Listeners are set again on every bind, so a recycled row calls back with its current
        // entry. Tapping a name that has no user does nothing.
        username.setOnClickListener { entry.user?.let(::onUser) }
        view.setOnClickListener { onEntry(entry) }
    }

    private companion object {
        const val HEADER = 0
        const val ENTRY = 1
    }
}
