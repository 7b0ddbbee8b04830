/*
 * Shows each FeedBanner in items as a full-size SnoopBannerView page. On each bind it hands the
 * view the shared video state adapter and a click listener that forwards to the action listener.
 * Both setters should be called before binding, because a view keeps the values it got until it is
 * bound again.
 */
package com.ixdenex.android.app.ui.screen.snoop.main

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.app.model.pojo.FeedBanner

/** The challenge's banners, one [SnoopBannerView] each. */
class SnoopBannerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface OnBannerActionListener {
        fun onBannerAction(view: View, data: FeedBanner, position: Int)
    }

    val items: MutableList<FeedBanner> = ArrayList()
    private var stateAdapter: SnoopBannerView.VideoBannerStateAdapter? = null
    private var actionListener: OnBannerActionListener? = null

    fun setVideoBannerStateAdapter(adapter: SnoopBannerView.VideoBannerStateAdapter) {
        stateAdapter = adapter
    }

    fun setOnBannerActionListener(listener: OnBannerActionListener) {
        actionListener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = SnoopBannerView(parent.context)
        // Each page takes the parent's width at creation time, so a parent that has not been
        // measured yet gives pages a width of 0.
        view.layoutParams = RecyclerView.LayoutParams(parent.width, ViewGroup.LayoutParams.MATCH_PARENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as SnoopBannerView
        val banner = items[position]
        view.videoBannerStateListener = stateAdapter
        view.bannerClickListener = object : SnoopBannerView.BannerClickListener {
            override fun onBannerClick(feedBanner: FeedBanner?, view: View) {
                // Reports the banner captured at bind, not the click's argument, along with the
                // holder's current position, which is RecyclerView.NO_POSITION (-1) once the row
                // has been removed.
                actionListener?.onBannerAction(view, banner, holder.bindingAdapterPosition)
            }
        }
        view.feedBanner = banner
    }
}
