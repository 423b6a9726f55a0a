package lat.brio.brio3.module.simulator

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves [spacing] pixels between consecutive rows of a linear list: every item but the first is
 * pushed down (or right, in a horizontal list) by that amount, so the list keeps no gap at its
 * ends.
 */
class LinearSpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A removed item being animated out has no position and gets no offset.
        if (position == RecyclerView.NO_POSITION || position == 0) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        if (horizontal) {
            outRect.set(spacing, 0, 0, 0)
        } else {
            outRect.set(0, spacing, 0, 0)
        }
    }
}
