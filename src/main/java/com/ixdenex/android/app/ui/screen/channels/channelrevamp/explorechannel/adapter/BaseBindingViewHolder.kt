/*
 * Sealed base for this package's view holders, such as the footer holder; Kotlin allows subclasses
 * only in the same package and module.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

sealed class BaseBindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
