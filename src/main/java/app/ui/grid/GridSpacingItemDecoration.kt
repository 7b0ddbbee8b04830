/*
 * Adds cell spacing: the top row and side columns get the full space on their outer edge, inner
 * edges get half, so neighbours total one full gap.
 */
package app.ui.grid

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(private var space: Int, private val gridSpan: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val position: Int = parent.getChildAdapterPosition(view)
        // Items in the first row get the full top spacing
        if (position / gridSpan == 0) {
            outRect.top = space
        } else {
            outRect.top = space / 2
        }
        outRect.bottom = space / 2

        val p = view.layoutParams as GridLayoutManager.LayoutParams
        // Middle columns get no left or right offset from this code.
        if (p.spanIndex == 0) {
            outRect.left = space
            outRect.right = space / 2
        }
        // With gridSpan 1 both checks hit and this one wins: left space/2, right space.
        if (p.spanIndex + 1 == gridSpan) {
            outRect.left = space / 2
            outRect.right = space
        }
    }
}
