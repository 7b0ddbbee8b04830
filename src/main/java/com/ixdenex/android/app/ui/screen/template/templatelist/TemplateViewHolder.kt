/*
 * Sealed root for this list's holders, so when expressions over holder kinds are exhaustive.
 */
package com.ixdenex.android.app.ui.screen.template.templatelist

import android.view.View
import androidx.recyclerview.widget.RecyclerView

sealed class TemplateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
