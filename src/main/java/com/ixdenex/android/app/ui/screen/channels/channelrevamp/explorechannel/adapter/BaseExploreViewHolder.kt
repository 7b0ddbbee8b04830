/*
 * Sealed base class for the view holders in the explore channel adapter.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

sealed class BaseExploreViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
