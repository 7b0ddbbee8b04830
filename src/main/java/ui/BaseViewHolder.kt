/*
 * Base row holder whose bind hook does nothing unless overridden.
 */
package ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<in T>(protected val view: View) : RecyclerView.ViewHolder(view) {
    open fun bind(data: T) {}
}
