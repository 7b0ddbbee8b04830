/*
 * A sealed base, so the adapter's when checks only meet subclasses declared in this package and
 * module.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import android.view.View
import androidx.recyclerview.widget.RecyclerView

sealed class YouMayAlsoLikeViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView)
