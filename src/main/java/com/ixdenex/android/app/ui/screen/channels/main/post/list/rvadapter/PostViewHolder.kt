/*
 * Sealed base that lets adapter code match every post view holder exhaustively.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.list.rvadapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

sealed class PostViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
